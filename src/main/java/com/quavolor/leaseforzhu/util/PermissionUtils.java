/*
 * Wraps Android runtime permission checks and requests, and asks for a set of permissions one at a
 * time rather than in a single system dialog. A request method filters the set down to the
 * permissions not yet granted and stores them in a static queue with their request code. It shows
 * a top explanation banner before each system prompt. The hosting activity must forward its
 * onRequestPermissionsResult to the static method of the same name, which collects each answer and
 * then either asks for the next queued permission or, once the queue is empty, reports the granted
 * and denied lists through OnRequestPermissionsResultCallbacks. The queue, its result lists and
 * the visible banner are static, so only one queue is tracked at a time and a new request replaces
 * it; below API 23 the checks report everything granted and nothing is requested.
 */
package com.quavolor.leaseforzhu.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quavolor.leaseforzhu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Has instance fields, but every working method is static and takes the activity it needs as a
 * parameter.
 */
public class PermissionUtils {

    /**
     * Aliases of the platform permission names, so callers can pass them without going through
     * Manifest.
     */
    public static final String PERMISSION_RECORD_AUDIO             = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_GET_ACCOUNTS             = Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_READ_PHONE_STATE         = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_CALL_PHONE               = Manifest.permission.CALL_PHONE;
    public static final String PERMISSION_CAMERA                   = Manifest.permission.CAMERA;
    public static final String PERMISSION_ACCESS_FINE_LOCATION     = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION   = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE    = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE   = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Request codes numbered in sequence from 0: RECORD_AUDIO is 0, CAMERA is 4,
     * WRITE_EXTERNAL_STORAGE is 8, and CAMERA_VIDEO is 10. Permission and settings results come
     * back with the code that was given, so callers choose one of these codes to tell their
     * requests apart.
     */
    public static final int CODE_RECORD_AUDIO           = 0;
    public static final int CODE_GET_ACCOUNTS           = CODE_RECORD_AUDIO + 1;
    public static final int CODE_READ_PHONE_STATE       = CODE_GET_ACCOUNTS + 1;
    public static final int CODE_CALL_PHONE             = CODE_READ_PHONE_STATE + 1;
    public static final int CODE_CAMERA                 = CODE_CALL_PHONE + 1;
    public static final int CODE_ACCESS_FINE_LOCATION   = CODE_CAMERA + 1;
    public static final int CODE_ACCESS_COARSE_LOCATION = CODE_ACCESS_FINE_LOCATION + 1;
    public static final int CODE_READ_EXTERNAL_STORAGE  = CODE_ACCESS_COARSE_LOCATION + 1;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = CODE_READ_EXTERNAL_STORAGE + 1;;
    public static final int CODE_READ_CONTACTS          = CODE_WRITE_EXTERNAL_STORAGE + 1;
    public static final int CODE_CAMERA_VIDEO           = CODE_READ_CONTACTS + 1;

    /**
     * Codes kept apart from the 0 to 10 sequence; CODE_MULTI_PERMISSION is the code both
     * getLoadPermissions methods use.
     */
    public static final int CODE_MULTI_PERMISSION       = 100;
    public static final int CODE_RECEIVE_SMS            = 110;

    /**
     * Holds nine permissions in the same order as CODE_RECORD_AUDIO through
     * CODE_WRITE_EXTERNAL_STORAGE, so index i matches the code whose value is i.
     */
    public  static final String[] requestPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final String TAG = "PermissionUtils";
    // 存储待处理的权限
    private static List<String> pendingPermissions = null;
    /**
     * Request code of the running queue, or -1 when none runs; onRequestPermissionsResult carries
     * a queue forward only when the incoming code equals it.
     */
    private static int pendingRequestCode = -1;
    // What the queue's permissions got so far; the last answer reports them all.
    private static List<String> pendingGranted = new ArrayList<>();
    private static List<String> pendingDenied = new ArrayList<>();
    /**
     * The banner currently shown. A new banner dismisses it first, and each result dismisses and
     * clears it, so at most one banner is tracked.
     */
    private static PermissionExplanationView currentExplanationView = null;

    /**
     * Stored by the constructor; the static methods below take their own activity and do not go
     * through an instance.
     */
    private Context mContext;
    private Activity mActivity;
    public PermissionUtils(Context context, Activity activity){
        this.mContext  = context;
        this.mActivity = activity;
    }

    /**
     * Runtime permissions exist from API 23 (M). Below that level every caller treats permissions
     * as already granted.
     */
    private static boolean needCheckPermission() {
        boolean needCheck = true;
        // Android 6.0以上检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needCheck = true;
        } else {
            // Android 6.0以下无需检查权限
            needCheck = false;
        }
        return needCheck;
    }

    /**
     * Asks for storage, both location levels and phone state under CODE_MULTI_PERMISSION. True
     * means all five are already granted; false means a queue was started or the settings screen
     * opened, and the answer arrives later.
     */
    public static boolean getLoadPermissions(Activity activity) {
        return requestPerssions(
                activity,
                CODE_MULTI_PERMISSION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE

        );
    }
    /**
     * Same as getLoadPermissions but without the two location permissions.
     */
    public static boolean getLoadPermissions2(Activity activity) {
        return requestPerssions(
                activity,
                CODE_MULTI_PERMISSION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE

        );
    }
    // /存储卡权限
    public static boolean getExternalStoragePermissions(Activity activity, int requestCode) {
        return  requestPerssions(
                activity,
                requestCode,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    // 相机权限
    public static boolean getCameraPermissions(Activity activity, int requestCode) {
        // The queue asks these one by one in the listed order, camera first, and each one gets its
        // own banner and dialog.
        return requestPerssions(
                activity,
                requestCode,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    // 摄像权限
    public static boolean getVideoPermissions(Activity activity, int requestCode) {
        // Four permissions, asked in order. If READ is granted together with its group, WRITE
        // passes in processNextPermission without a dialog.
        return requestPerssions(
                activity,
                requestCode,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    // 录音权限
    public static boolean getAudioPermissions(Activity activity, int requestCode) {
        // Same pattern as the camera request, with RECORD_AUDIO first and the audio banner shown
        // for it.
        return requestPerssions(
                activity,
                requestCode,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    // 位置权限
    public  static boolean getLocationPermissions(Activity activity, int requestCode) {
        // Only coarse location is asked for here, unlike getLoadPermissions, which also asks for
        // fine location.
        return requestPerssions(activity, requestCode, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // 获取联系人权限
    public static boolean getContactsPermissions(Activity activity, int requestCode) {
        // READ_CONTACTS has no banner text in showTopPermissionExplanation, so its system dialog
        // appears without a top explanation.
        return requestPerssions(
                activity,
                requestCode,
                Manifest.permission.READ_CONTACTS
        );
    }

    /**
     * 发送短信权限
     * @param activity 活动
     * @param requestCode 请求码
     */
    public static boolean getSendSMSPermissions(Activity activity, int requestCode) {
        // SEND_SMS also has no banner text, so only the system dialog is shown.
        return requestPerssions(
                activity,
                requestCode,
                Manifest.permission.SEND_SMS
        );
    }

    /**
     * 接收短信权限
     * @param activity 活动
     * @param requestCode 请求码
     */
    public static boolean getReceiveSMSPermissions(Activity activity, int requestCode) {
        return requestPerssions(
                activity,
                requestCode,
                Manifest.permission.RECEIVE_SMS
        );
    }

    // 电话权限
    public static boolean getCallPhonePermissions(Activity activity, int requestCode) {
        // CALL_PHONE is asked for under the caller's code with no banner, like the SMS and
        // contacts requests.
        return requestPerssions(activity, requestCode, Manifest.permission.CALL_PHONE);
    }


    // 电话状态权限
    public static boolean getPhoneStatePermissions(Activity activity, int requestCode) {
        // READ_PHONE_STATE does have banner text, so the phone state explanation is shown before
        // its dialog.
        return requestPerssions(activity, requestCode, Manifest.permission.READ_PHONE_STATE);
    }
    /**
     * 获取授权失败的权限
     *
     * @param activity
     * @param requestPermissions
     * @return
     */
    public static List<String> getDeniedPermissions(final Activity activity, final String... requestPermissions) {
        // Returns null rather than an empty list, both below API 23 and when nothing is missing,
        // so callers must check for null.
        if (!needCheckPermission()) {
            return null;
        }

        List<String> deniedPermissionList = new ArrayList<>();
        // 获取权限列表
        for (String requestPermission : requestPermissions) {
            int checkSelfPermisson = ContextCompat.checkSelfPermission(activity, requestPermission);
            if (checkSelfPermisson != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(requestPermission);
            }
        }
        // For {CAMERA, RECORD_AUDIO} with only CAMERA granted, the result is [RECORD_AUDIO]; an
        // empty argument list gives null.
        return deniedPermissionList.isEmpty() ? null : deniedPermissionList;
    }

    /**
     * Context overload of the check; an empty permission list returns true.
     */
    public static boolean hasPermissons(Context context, final String... requestPermissions) {
        if (!needCheckPermission()) {
            return true;
        }
        // 检查权限
        for (String requestPermission : requestPermissions) {
            // Stops at the first permission that is not granted.
            int checkSelfPermisson = ContextCompat.checkSelfPermission(context, requestPermission);
            if (checkSelfPermisson != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查需要给与的全部权限
     *
     * @param activity
     * @param requestPermissions
     * @return
     */
    public static boolean hasPermissons(Activity activity, final String... requestPermissions) {
        // Activity overload with the same loop; Java picks it over the Context overload when an
        // Activity is passed, because it is the more specific match.
        if (!needCheckPermission()) {
            return true;
        }
        // 检查权限
        for (String requestPermission : requestPermissions) {
            int checkSelfPermisson = ContextCompat.checkSelfPermission(activity, requestPermission);
            if (checkSelfPermisson != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断权限是否被拒绝而再次申请
     *
     * @param activity
     * @param requestPermissions
     * @return
     */
    public static boolean deniedRequestPermissonsAgain(@NonNull final Activity activity, final String... requestPermissions) {
        if (!needCheckPermission()) {
            return false;
        }

        // Looks only at permissions not yet granted; null here means all are granted, so there is
        // nothing to redirect.
        List<String> deniedPermissionList = getDeniedPermissions(activity, requestPermissions);
        if (deniedPermissionList == null) {
            return false;
        }
        for (String deniedPermission : deniedPermissionList) {
            int checkSelfPermisson = ContextCompat.checkSelfPermission(activity, deniedPermission);
            // 非拒绝状态
            if (checkSelfPermisson != PackageManager.PERMISSION_DENIED) {
                // Returns true only for an entry whose check is not PERMISSION_DENIED and for
                // which no rationale is due; requestPerssions then opens the settings screen
                // instead of a dialog.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 手动去设置把权限打开
     *
     * @param activity
     * @param requestCode
     */
    public static void startApplicationDetailsSettings(@NonNull final Activity activity, int requestCode) {
        // The result of this screen comes back to onActivityResult with requestCode, not to
        // onRequestPermissionsResult, so none of the permission callbacks fire on this path.
        Toast.makeText(activity, "点击权限，并打开全部权限", Toast.LENGTH_SHORT).show();
        Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI tells the settings screen which app's details to open.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        detailsIntent.setData(uri);
        activity.startActivityForResult(detailsIntent, requestCode);

    }

    /**
     * 发送权限申请信息到activity
     *
     * @param activity
     * @param requestCode
     * @param requestPermissions
     * @return
     */
    public static boolean requestPerssions(
            @NonNull final Activity activity,
            int requestCode,
            final String... requestPermissions) {
        
        // True means every permission is usable now; false means the answer comes later, through
        // the permission callbacks or the settings screen result.
        if (!needCheckPermission()) {
            return true;
        }
        
        if (!hasPermissons(activity, requestPermissions)) {
            if (deniedRequestPermissonsAgain(activity, requestPermissions)) {
                // 手动打开
                startApplicationDetailsSettings(activity, requestCode);
            } else {
                // 获取授权失败的权限列表
                List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(activity, requestPermissions);
                // The null check is needed because getDeniedPermissions returns null when nothing
                // is missing.
                if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
                    // 逐个处理权限
                    pendingPermissions = new ArrayList<>(deniedPermissions);
                    pendingRequestCode = requestCode;
                    pendingGranted = new ArrayList<>();
                    pendingDenied = new ArrayList<>();
                    // Only the first permission is asked for now; onRequestPermissionsResult asks
                    // for the rest after each answer.
                    processNextPermission(activity);
                }
            }
            // False is returned whichever branch ran, because no permission was granted
            // synchronously.
            return false;
        }
        return true;
    }
    
    /**
     * 逐个处理权限请求
     *
     * @param activity
     */
    private static void processNextPermission(final Activity activity) {
        // An unset or drained queue does nothing; a null activity also stops here and leaves the
        // remaining entries unasked.
        if (pendingPermissions == null || pendingPermissions.isEmpty() || activity == null) {
            return;
        }

        // 获取下一个待处理的权限
        final String permission = pendingPermissions.remove(0);

        // 检查该权限是否已经被授予
        int checkSelfPermisson = ContextCompat.checkSelfPermission(activity, permission);
        // An entry granted meanwhile (with another of its group) is counted as granted without a
        // dialog; that goes on with the queue, or ends it with the callbacks. Only the queue's later
        // entries get here, so activity is then the callback that onRequestPermissionsResult passed.
        if (checkSelfPermisson == PackageManager.PERMISSION_GRANTED) {
            // 如果已经授予，继续处理下一个
            onRequestPermissionsResult(pendingRequestCode, new String[]{permission},
                    new int[]{PackageManager.PERMISSION_GRANTED}, (OnRequestPermissionsResultCallbacks) activity);
            // Returning here is required, because onRequestPermissionsResult has already asked for
            // the next entry or sent the final callbacks.
            return;
        }

        // 先显示顶部说明，然后发起权限请求
        // 确保在主线程中执行
        showTopPermissionExplanation(activity, permission);
        // The banner is shown first. The dialog request is posted to the UI thread and uses
        // pendingRequestCode, so its answer is matched to this queue.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One permission per dialog, so each answer carries a single entry.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, pendingRequestCode);
            }
        });
    }
    
    /**
     * 显示顶部权限说明
     *
     * @param context 上下文
     * @param permission 权限名称
     */
    private static void showTopPermissionExplanation(Context context, String permission) {
        // The banner needs an Activity to attach to; any other context shows nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        String title = "";
        String content = "";
        // Default icon, which stays in place for CAMERA because that case sets no icon.
        int iconId = android.R.drawable.ic_menu_camera;

        // 使用字符串资源，支持国际化
        switch (permission) {
            case Manifest.permission.CAMERA:
                title = context.getString(R.string.permission_camera_title);
                content = context.getString(R.string.permission_camera_explanation);
                break;

            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title = context.getString(R.string.permission_storage_title);
                content = context.getString(R.string.permission_storage_explanation);
                iconId = android.R.drawable.ic_menu_save;
                break;

            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                title = context.getString(R.string.permission_location_title);
                content = context.getString(R.string.permission_location_explanation);
                iconId = android.R.drawable.ic_menu_mylocation;
                break;
                
            case Manifest.permission.RECORD_AUDIO:
                title = context.getString(R.string.permission_audio_title);
                content = context.getString(R.string.permission_audio_explanation);
                iconId = android.R.drawable.ic_btn_speak_now;
                break;
                
            case Manifest.permission.READ_PHONE_STATE:
                title = context.getString(R.string.permission_phone_state_title);
                content = context.getString(R.string.permission_phone_state_explanation);
                iconId = android.R.drawable.ic_menu_info_details;
                break;
        }
        
        if (!content.isEmpty() && !title.isEmpty()) {
            // 关闭之前的说明框（如果存在）
            if (currentExplanationView != null) {
                currentExplanationView.dismiss();
            }
            
            // 显示顶部权限说明
            PermissionExplanationView explanationView = new PermissionExplanationView(activity);
            explanationView.setTitle(title)
                    .setContent(content)
                    .show();
            
            // 设置图标
            ImageView icon = explanationView.getIconView();
            // The icon is set only when the view returns an icon view.
            if (icon != null) {
                icon.setImageResource(iconId);
            }
            
            // 保存当前显示的说明框
            currentExplanationView = explanationView;
            
            // 说明框关闭时清除引用
            setupPermissionResultObserver(activity, explanationView);
        }
    }
    
    /**
     * 显示多个权限的顶部说明
     *
     * @param context 上下文
     * @param permissions 权限列表
     */
    private static void showTopPermissionExplanations(Context context, List<String> permissions) {
        // Builds one combined banner for a list of permissions, merging entries that share a
        // group.
        if (!(context instanceof Activity)) {
            return;
        }
        
        Activity activity = (Activity) context;
        StringBuilder contentBuilder = new StringBuilder();
        StringBuilder titleBuilder = new StringBuilder();
        
        // 收集所有需要说明的权限
        List<String> processedTypes = new ArrayList<>();
        // Example: [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives the camera and
        // storage titles joined by "、" and two paragraphs; WRITE is skipped because the storage
        // type was already added.
        for (String permission : permissions) {
            // Only permissions that pass isSensitivePermission contribute text here.
            if (isSensitivePermission(permission)) {
                String permissionType = getPermissionType(permission);
                // processedTypes holds getPermissionType values, so two permissions of one group
                // add their text only once.
                if (!processedTypes.contains(permissionType)) {
                    String permissionContent = "";
                    String permissionTitle = "";
                    
                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            permissionTitle = context.getString(R.string.permission_camera_title);
                            permissionContent = context.getString(R.string.permission_camera_explanation);
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            permissionTitle = context.getString(R.string.permission_storage_title);
                            permissionContent = context.getString(R.string.permission_storage_explanation);
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            permissionTitle = context.getString(R.string.permission_location_title);
                            permissionContent = context.getString(R.string.permission_location_explanation);
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            permissionTitle = context.getString(R.string.permission_audio_title);
                            permissionContent = context.getString(R.string.permission_audio_explanation);
                            break;
                        case Manifest.permission.READ_PHONE_STATE:
                            permissionTitle = context.getString(R.string.permission_phone_state_title);
                            permissionContent = context.getString(R.string.permission_phone_state_explanation);
                            break;
                    }
                    
                    if (!permissionContent.isEmpty() && !permissionTitle.isEmpty()) {
                        if (contentBuilder.length() > 0) {
                            // Paragraphs are separated by a blank line, and titles by the
                            // enumeration comma below.
                            contentBuilder.append("\n\n");
                        }
                        contentBuilder.append(permissionContent);
                        
                        if (titleBuilder.length() > 0) {
                            titleBuilder.append("、");
                        }
                        titleBuilder.append(permissionTitle);
                        
                        // The type is recorded only after its text has been added.
                        processedTypes.add(permissionType);
                    }
                }
            }
        }
        
        if (contentBuilder.length() > 0 && titleBuilder.length() > 0) {
            // 关闭之前的说明框（如果存在）
            if (currentExplanationView != null) {
                currentExplanationView.dismiss();
            }
            
            // 显示顶部权限说明
            PermissionExplanationView explanationView = new PermissionExplanationView(activity);
            explanationView.setTitle(titleBuilder.toString())
                    .setContent(contentBuilder.toString())
                    .show();
            
            // 保存当前显示的说明框
            currentExplanationView = explanationView;
            
            // 说明框关闭时清除引用
            setupPermissionResultObserver(activity, explanationView);
        }
    }
    
    /**
     * 获取权限类型
     *
     * @param permission 权限名称
     * @return 权限类型
     */
    private static String getPermissionType(String permission) {
        // Groups permissions so that read and write storage, or fine and coarse location, count as
        // one type; any unlisted permission gives "other".
        if (permission.equals(Manifest.permission.CAMERA)) {
            return "camera";
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || 
                  permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "storage";
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || 
                  permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "location";
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            return "phone_state";
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            return "audio";
        } else {
            return "other";
        }
    }
    
    /**
     * 设置说明框关闭监听
     *
     * @param activity 活动
     * @param explanationView 说明框
     */
    private static void setupPermissionResultObserver(final Activity activity, final PermissionExplanationView explanationView) {
        // 设置说明框关闭监听器
        explanationView.setOnExplanationListener(new PermissionExplanationView.OnExplanationListener() {
            @Override
            public void onClose() {
                // 当说明框关闭时，清除当前引用
                if (currentExplanationView == explanationView) {
                    // The identity check stops a late close of an older banner from clearing the
                    // reference to a newer one.
                    currentExplanationView = null;
                }
            }
        });
        
        // 注意：这里需要在权限请求结果回调中处理关闭说明框的逻辑
        // 由于 PermissionUtils 是静态工具类，我们需要在 onRequestPermissionsResult 中处理
    }
    
    /**
     * 判断是否是敏感权限
     *
     * @param permission 权限名称
     * @return 是否是敏感权限
     */
    private static boolean isSensitivePermission(String permission) {
        // Four permissions count as sensitive: camera, both storage permissions, and audio.
        return permission.equals(Manifest.permission.CAMERA) || 
               permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
               permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
               permission.equals(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 发送权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param callBack
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, OnRequestPermissionsResultCallbacks callBack) {
        // 隐藏当前显示的权限说明框
        if (currentExplanationView != null) {
            // Each result closes the banner, because the dialog it explained has now been
            // answered.
            currentExplanationView.dismiss();
            currentExplanationView = null;
        }
        
        // Within a queue the lists go on from the earlier permissions' answers, so the final
        // callbacks report the whole set the queue asked for.
        final List<String> deniedList = requestCode == pendingRequestCode ? pendingDenied : new ArrayList<String>();
        final List<String> grantList = requestCode == pendingRequestCode ? pendingGranted : new ArrayList<String>();
        // Example: queue [CAMERA, RECORD_AUDIO] under code 4. CAMERA granted goes to
        // pendingGranted, and RECORD_AUDIO is asked for. RECORD_AUDIO denied goes to
        // pendingDenied, the queue is now empty, and the callbacks get onPermissionsCallBack(4),
        // onPermissionsGranted(4, [CAMERA], false) and onPermissionsDenied(4, [RECORD_AUDIO],
        // false).
        for (int grantResultsIndex = 0; grantResultsIndex < permissions.length; grantResultsIndex++) {
            String permisson = permissions[grantResultsIndex];
            // grantResults is read at the same index as permissions, so the two arrays are
            // expected to have the same length.
            if (grantResults[grantResultsIndex] == PackageManager.PERMISSION_GRANTED) {
                grantList.add(permisson);
            } else {
                deniedList.add(permisson);
            }
        }

        // 如果还有待处理的权限，继续处理下一个
        if (pendingPermissions != null && !pendingPermissions.isEmpty() && requestCode == pendingRequestCode) {
            // callBack is cast to Activity, so while a queue runs the callback passed in must be
            // the activity hosting it, or a ClassCastException is thrown.
            processNextPermission((Activity) callBack);
        } else {
            // 所有权限处理完成，发送回调
            pendingPermissions = null;
            // Resetting to -1 ends the queue; a later result under the old code no longer matches
            // and starts with fresh lists.
            pendingRequestCode = -1;
            
            if (callBack != null) {
                // onPermissionsCallBack runs first whenever a callback is given. Granted and
                // denied are then each reported only when non-empty, and isAll is true when the
                // other list is empty.
                callBack.onPermissionsCallBack(requestCode);
                if (!grantList.isEmpty()) {
                    callBack.onPermissionsGranted(requestCode, grantList, deniedList.isEmpty());
                }
                if (!deniedList.isEmpty()) {
                    callBack.onPermissionsDenied(requestCode, deniedList, grantList.isEmpty());
                }
            }
        }
    }

    /**
     * 显示权限使用说明
     * 可以在权限请求之前调用，在顶部显示权限使用说明
     *
     * @param context 上下文
     * @param permission 权限名称
     */
    public static void showPermissionExplanation(Context context, String permission) {
        if (context instanceof Activity) {
            showTopPermissionExplanation((Activity) context, permission);
        }
    }

    /**
     * 检查并显示需要说明的权限
     * 可以在权限请求之前调用，为需要说明的权限显示使用说明
     *
     * @param activity 活动
     * @param permission 权限名称
     */
    public static void showPermissionExplanationIfNeeded(Activity activity, String permission) {
        // Shows the banner only when the permission is missing and the system says a rationale
        // should be shown, which it does not before the first request.
        if (!hasPermissons(activity, permission)) {
            // 检查是否需要显示权限说明
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showPermissionExplanation(activity, permission);
            }
        }
    }

    /**
     * 发送回调接口
     */
    public interface OnRequestPermissionsResultCallbacks {
        /**
         * 成功回调
         * @param requestCode
         * @param perms       权限列表
         * @param isAll       是否全部授权
         */
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAll);

        /**
         * 失败回调
         * @param requestCode
         * @param perms       权限列表
         * @param isAll       是否全部拒绝
         */
        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAll);

        /**
         * Called before the granted and denied callbacks on every completed result, even when both
         * lists are empty.
         */
        void onPermissionsCallBack(int requestCode);
    }
}
