/*
 * Checks for a newer app version and shows an update dialog. fetchUpdate asks the server for the
 * update JSON, and fetchUpdateLocation reads the same shape from an assets file. Both pass the
 * version name, description, download URL and force flag to startUpdate. startUpdate configures
 * the DownloadManager singleton and shows its dialog. Its button listener starts the download, but
 * off WiFi it first asks the user to confirm.
 */
package com.quavolor.leaseforzhu.update;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.norlatra.dialog.FadeEnter.FadeEnter;
import com.norlatra.dialog.FadeExit.FadeExit;
import com.norlatra.dialog.listener.OnBtnClickL;
import com.norlatra.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.ixronia.appupdate.config.UpdateConfiguration;
import com.ixronia.appupdate.listener.OnButtonClickListener;
import com.ixronia.appupdate.manager.DownloadManager;
import com.ixronia.appupdate.utils.LogUtil;
import com.quavolor.leaseforzhu.BuildConfig;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.UpdateBean;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.network.RxTransformer;
import com.quavolor.leaseforzhu.util.NetworkUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AppUpdateManager {

    private static final String TAG = AppUpdateManager.class.getSimpleName();

    /**
     * The dialog appears only when the response code is 200 and newVersionCode, parsed as an int,
     * is greater than the installed VERSION_CODE. For example, a server value of "12" against an
     * installed 11 shows it, while "11" or lower does nothing. The server's download path is
     * relative and is prefixed with ApiManager.HOST_URL.
     */
    public static void fetchUpdate(Activity activity) {
        ApiManager.getInstance()
                .SeviceApi()
                .update("/application/appUpdate.json")
                .compose(RxTransformer.transform())
                .subscribe(new Observer<UpdateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UpdateBean updateBean) {

                        if (updateBean != null) {
                            if (updateBean.getCode() == 200) {
                                if (Integer.parseInt(updateBean.getData().getNewVersionCode()) > BuildConfig.VERSION_CODE) {
                                    UpdateBean.Data data = updateBean.getData();
                                    startUpdate(data.getVersionName(), data.getNewVersionUpdateContent(), ApiManager.HOST_URL + data.getNewVersionDownloadUrl(), data.isNewForceUpdate(), activity);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors are only logged, so the user sees no dialog and
                        // no message.
                        LogUtil.e(TAG, "error==" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Unlike fetchUpdate, this makes no version comparison and no response-code check, and it uses
     * the download URL exactly as written in assets/appUpdate.json, without the HOST_URL prefix.
     */
    public static void fetchUpdateLocation(Activity activity){
        String json = getJson(activity, "appUpdate.json");

            UpdateBean updateBean = new Gson().fromJson(json, UpdateBean.class);
            UpdateBean.Data data = updateBean.getData();
            startUpdate(data.getVersionName(), data.getNewVersionUpdateContent(), data.getNewVersionDownloadUrl(), data.isNewForceUpdate(), activity);

    }

    /**
     * isForce goes to setForcedUpgrade. The download itself starts only from the button listener,
     * through manager.download().
     */
    private static void startUpdate(String versionName, String description, String url, boolean isForce, Activity activity) {

        DownloadManager manager = DownloadManager.getInstance(activity);
        UpdateConfiguration configuration = new UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true)
                .setDialogImage(R.drawable.icon_update_header)
                .setDialogButtonColor(ContextCompat.getColor(activity, R.color.colorAccent))
                .setDialogButtonTextColor(Color.WHITE)
                .setShowNotification(false)
                .setShowBgdToast(false)
                .setForcedUpgrade(isForce)
                .setButtonClickListener(new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, boolean isTip) {
                        // Only button id 0 leads to a download; every other id is ignored here.
                        if (0 == id) {
                            // A confirmation dialog appears only when WiFi is not connected and
                            // isTip is true. On WiFi, or when isTip is false, the download starts
                            // at once.
                            if (!NetworkUtils.isWifiConnected() && isTip) {
                                final NormalDialog normalDialog = new NormalDialog(activity);
                                normalDialog.isTitleShow(false)//
                                        .bgColor(ContextCompat.getColor(activity, R.color.white))//
                                        .cornerRadius(2)//
                                        .contentGravity(Gravity.CENTER)//
                                        .content(activity.getString(R.string.text_network_environment))//
                                        .contentTextColor(ContextCompat.getColor(activity, R.color.color90000000))//
                                        .contentTextSize(17)//
                                        .btnTextSize(18, 18)//
                                        .btnText("继续更新", "暂不更新")//
                                        .btnTextColor(ContextCompat.getColor(activity, R.color.colorAccent), ContextCompat.getColor(activity, R.color.colorPrimaryDark))//
                                        .dividerColor(ContextCompat.getColor(activity, R.color.color10000000))//
                                        .widthScale(0.75f)//
                                        .showAnim(new FadeEnter())//
                                        .dismissAnim(new FadeExit())//
                                        .show();
                                // The left button closes the dialog and starts the download. The
                                // right button only closes it, so no download happens.
                                normalDialog.setOnBtnClickL(
                                        new OnBtnClickL() {//left btn click listener
                                            @Override
                                            public void onBtnClick() {
                                                LogUtil.e(TAG, "onBtnClick");
                                                normalDialog.dismiss();
                                                manager.download();
                                            }

                                            @Override
                                            public boolean dismiss() {
                                                return false;
                                            }
                                        }, new OnBtnClickL() {//right btn click listener
                                            @Override
                                            public void onBtnClick() {
                                                LogUtil.e(TAG, "onBtnClick");
                                                normalDialog.dismiss();

                                            }

                                            @Override
                                            public boolean dismiss() {
                                                return false;
                                            }
                                        });
                            } else {
                                manager.download();
                            }
                        }
                    }
                });

        manager.setOnDismissListener(new DownloadManager.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


        // Every update is saved under the same APK file name. show() opens the library dialog
        // built from the configuration above.
        manager.setApkName("LeaseForZhu.apk")
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionName(versionName)
                .setApkDescription(description)
                .show();
    }


    /**
     * Reads a file from assets into one string, lines joined without line breaks.
     */
    public static String getJson(Context mContext, String fileName) {
        // Each readLine result has its line terminator removed, so the appended lines run
        // together.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = mContext.getAssets();
        //根据文件名得到数据流
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG,"e=="+e.getMessage());
            // After a read error, any partial text is discarded, so the caller gets an empty
            // string rather than a fragment of the JSON.
            stringBuilder.delete(0, stringBuilder.length());
        }
        //返回字符串
        return stringBuilder.toString().trim();
    }


}
