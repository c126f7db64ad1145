/*
 * Shows either a masked bound phone number or a form to bind a new one through a captcha-gated SMS
 * code. On creation, the first stored UserInfo row decides which of two panels is visible, and the
 * change link switches to the form panel. Tapping get-code checks the number format and opens
 * CaptchaDialog; its callback, onCaptchaVerified, sends the SMS request. Submit posts the phone
 * and code, and on code 200 writes the phone into the first stored UserInfo row and closes. Both
 * network calls run on the io scheduler, deliver results on the main thread and pass failure text
 * through mapErrorMessage before a toast.
 */
package com.quavolor.leaseforzhu.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.ImageCapBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.util.CaptchaDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/mine/AccountSecurityActivity")
public class AccountSecurityActivity extends BaseActivity implements CaptchaDialog.OnCaptchaVerifiedListener{

    private View verifiedView;
    private View unverifiedView;
    private TextView phoneNumberLabel;
    private TextView changePhoneNumberLink;
    EditText phoneNumberInput;
    private EditText verificationCodeInput;
    private TextView getVerificationCodeButton;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        initView();
        // Runs after initView because it reads the panel and label fields that initView assigns.
        checkVerificationStatus();
    }

    private void initView() {
        verifiedView = findViewById(R.id.verified_view);
        unverifiedView = findViewById(R.id.unverified_view);
        phoneNumberLabel = findViewById(R.id.phone_number_label);
        changePhoneNumberLink = findViewById(R.id.change_phone_number_link);
        phoneNumberInput = findViewById(R.id.phone_number_input);
        verificationCodeInput = findViewById(R.id.verification_code_input);
        getVerificationCodeButton = findViewById(R.id.get_verification_code_button);
        submitButton = findViewById(R.id.submit_button);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountSecurityActivity.this.finish();
            }
        });

        // 获取验证码按钮点击事件
        getVerificationCodeButton.setOnClickListener(view -> {
            // 获取验证码逻辑
            String phoneNumber = phoneNumberInput.getText().toString().trim();
            // Accepts 11 digits that start with 1 and have 3 to 9 as the second digit, so
            // 13812345678 passes while 12812345678 fails on its second digit.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("^1[3-9]\\d{9}$")) {
                CaptchaDialog captchaDialog = new CaptchaDialog();
                // The activity is the listener, so a passed captcha comes back in
                // onCaptchaVerified, which sends the SMS request.
                captchaDialog.setOnCaptchaVerifiedListener(this);
                captchaDialog.show(getSupportFragmentManager(), "CaptchaDialog");
            } else {
                Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
            }

        });

        // 提交按钮点击事件
        submitButton.setOnClickListener(view -> {
            // 提交逻辑
            Map<String, Object> params = new HashMap<>();
            // The phone is trimmed and the code is sent as typed; no format check runs here,
            // unlike the get-code path.
            params.put("phone", phoneNumberInput.getText().toString().trim());
            params.put("code", verificationCodeInput.getText().toString());
            ApiManager.getInstance().SeviceApi().accountPhoneSecurity(Constant.ACC_SECURITY, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonBase>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonBase jsonBase) {
                            // getCode can be null, so it is tested first to avoid unboxing a null
                            // Integer in the comparison with 200.
                            if (jsonBase.getCode() != null && jsonBase.getCode() == 200) {
                                // Only the first stored row is updated; with no stored row nothing
                                // is saved, yet the toast and finish below still run.
                                List<UserInfo> userInfoList = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
                                if (userInfoList != null && !userInfoList.isEmpty()) {
                                    UserInfo userInfo = userInfoList.get(0);
                                    // The phone is read again from the input field rather than
                                    // from params, so text edited after submit would be the value
                                    // saved.
                                    userInfo.setPhone(phoneNumberInput.getText().toString().trim());
                                    DbCore.getDaoSession().getUserInfoDao().insertOrReplace(userInfo);
                                }
                                Toast.makeText(AccountSecurityActivity.this, jsonBase.getMsg(), Toast.LENGTH_SHORT).show();
                                AccountSecurityActivity.this.finish();
                            } else {
                        String errorMsg = mapErrorMessage(jsonBase.getMsg());
                        Toast.makeText(AccountSecurityActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                    // Transport failures go through the same mapping, so for example a message
                    // containing "timeout" becomes the network-timeout text.
                    String errorMsg = mapErrorMessage(e.getMessage());
                    Toast.makeText(AccountSecurityActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });

        // 更换手机号码
        changePhoneNumberLink.setOnClickListener(view -> {
            showUnverifiedViews();
        });
    }

    @Override
    public void onCaptchaVerified(ImageCapBean captchaData, String userInput) {
        // The number is re-read and re-checked because the field may have been edited while the
        // dialog was open.
        String phoneNumber = phoneNumberInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("^1[3-9]\\d{9}$")) {
            Toast.makeText(this, "图形验证成功，正在获取短信验证码...", Toast.LENGTH_SHORT).show();

            Map<String, Object> params = new HashMap<>();
            params.put("phone", phoneNumber);
            // The captcha key from the dialog's data is sent with the typed answer so the server
            // can match the answer to the image that was shown.
            params.put("captchaKey", captchaData.getData().getCaptchaKey());
            params.put("captchaCode", userInput);
            params.put("scene", "bind");
            ApiManager.getInstance().SeviceApi().sendSMSCode(Constant.SEND_SMS_CODE, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonBase>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonBase jsonBase) {
                            if (jsonBase.getCode() != null && jsonBase.getCode() == 200) {
                                Toast.makeText(AccountSecurityActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            } else {
                        String errorMsg = mapErrorMessage(jsonBase.getMsg());
                        Toast.makeText(AccountSecurityActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                    String errorMsg = mapErrorMessage(e.getMessage());
                    Toast.makeText(AccountSecurityActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsCallBack(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean hasForever) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> acceptedPermission, boolean hasForever) {

    }

    /**
     * Checks substrings in a fixed order and the first match wins. Null or empty input gives the
     * generic failure text. Only the word checks gain from lower-casing. Examples: "Failed to
     * connect to host" maps to the network-error text; a message holding both "404" and "timeout"
     * maps to not-found, since 404 is tested first; "duplicate key ... 500" maps to the
     * already-taken text, since that test precedes 500. Any message with no match is returned
     * unchanged.
     */
    final String mapErrorMessage(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            return "操作失败，请稍后重试";
        }

        String lowerCaseMessage = errorMessage.toLowerCase();
        if (lowerCaseMessage.contains("401")) { // HTTP 401 Unauthorized
            return "验证码错误或已过期";
        } else if (lowerCaseMessage.contains("403")) { // HTTP 403 Forbidden
            return "操作被限制，请联系管理员";
        } else if (lowerCaseMessage.contains("404")) { // HTTP 404 Not Found
            return "接口未找到，请联系技术支持";
        } else if (lowerCaseMessage.contains("timeout")) { // Connection timeout
            return "网络超时，请检查网络";
        } else if (lowerCaseMessage.contains("failed to connect")) { // Unable to connect
            return "网络异常，请检查网络";
        } else if (lowerCaseMessage.contains("429")) { // HTTP 429 Too Many Requests
            return "请求过于频繁，请稍后再试";
        } else if (lowerCaseMessage.contains("exists") || lowerCaseMessage.contains("duplicate")) { // Username/phone already exists
            return "用户名或手机号已被占用";
        } else if (lowerCaseMessage.contains("500")) { // HTTP 500 Internal Server Error
            return "服务器异常，请稍后重试";
        } else {
            // If no mapping is found, return the original error message
            return errorMessage;
        }
    }

    private void checkVerificationStatus() {
        // Only the first stored UserInfo row counts; an empty or null list and an empty phone both
        // lead to the form panel.
        List<UserInfo> userInfoList = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
        if (userInfoList != null && !userInfoList.isEmpty()) {
            UserInfo userInfo = userInfoList.get(0);
            String phoneNumber = userInfo.getPhone();
            if (!TextUtils.isEmpty(phoneNumber)) {
                showVerifiedViews(phoneNumber);
            } else {
                showUnverifiedViews();
            }
        } else {
            showUnverifiedViews();
        }
    }

    private void showVerifiedViews(String phoneNumber) {
        verifiedView.setVisibility(View.VISIBLE);
        unverifiedView.setVisibility(View.GONE);
        phoneNumberLabel.setText("手机号码: " + desensitizePhoneNumber(phoneNumber));
    }

    private void showUnverifiedViews() {
        verifiedView.setVisibility(View.GONE);
        unverifiedView.setVisibility(View.VISIBLE);
    }

    /**
     * Masks the middle four digits only when the length is exactly 11: 13812345678 becomes
     * 138****5678. Any other length, and null, is returned unchanged.
     */
    private String desensitizePhoneNumber(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() == 11) {
            return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }
        return phoneNumber;
    }
}
