/*
 * Registration screen that checks the account, password, phone and SMS code fields on the device
 * before sending them to the register endpoint, and opens the login route when the reply code is
 * 200. The SMS code comes in two steps: the get-code button opens a captcha dialog, and this
 * activity, as the dialog's listener, then sends the phone number with the captcha key and typed
 * text to the SMS endpoint. A successful send starts a 60-second countdown on the get-code button.
 * Both requests add their subscriptions to one shared disposable container, which onDestroy
 * disposes along with the timer.
 */
package com.quavolor.leaseforzhu.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.ImageCapBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.util.CaptchaDialog;
import com.quavolor.leaseforzhu.util.KeyboardUtils;
import com.quavolor.leaseforzhu.util.LogUtils;
import com.quavolor.leaseforzhu.util.PrivacyPolicyActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册页：账号密码、手机号、短信验证码，协议确认，注册成功后返回登录
 */
@Route(path = "/login/RegisterActivity")
public class RegisterActivity extends BaseActivity implements CaptchaDialog.OnCaptchaVerifiedListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Inputs are read with trim(), so leading and trailing spaces never count toward any check or
     * get sent to the server.
     */
    private EditText etAccount, etPwd, etPwdConfirm, etPhone, etCode;
    TextView tvRegisterBtn;
    private TextView tvHaveAccount, tvPrivacyLink, tvGetCode;
    private CheckBox cbPrivacy;

    /**
     * Holds the most recent countdown, so resetCodeCountdownImmediate and onDestroy can cancel it;
     * stays null until the first successful SMS send.
     */
    private CountDownTimer countDownTimer;
    /**
     * Collects both network subscriptions so they can be disposed together when the screen is
     * destroyed.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        etPwdConfirm = findViewById(R.id.et_pwd_confirm);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvRegisterBtn = findViewById(R.id.tv_register_btn);
        tvHaveAccount = findViewById(R.id.tv_have_account);
        tvPrivacyLink = findViewById(R.id.tv_privacy_link);
        cbPrivacy = findViewById(R.id.cb_privacy);
        tvGetCode = findViewById(R.id.tv_get_code);

        // 点击隐私政策
        tvPrivacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Together with the underline flag above, this makes the label look like a link; the flag
        // replaces the paint's existing flags rather than adding to them.
        tvPrivacyLink.getPaint().setAntiAlias(true);
        tvPrivacyLink.setOnClickListener(v -> startActivity(new Intent(RegisterActivity.this, PrivacyPolicyActivity.class)));

        // 已有账号 -> 登录
        tvHaveAccount.setOnClickListener(v -> {
            ARouter.getInstance().build("/login/AccountLoginActivity").navigation();
            // Finishing removes the registration screen, so going back from login does not return
            // here.
            finish();
        });

        // 获取验证码按钮
        tvGetCode.setOnClickListener(v -> {
            String phoneStr = etPhone.getText().toString().trim();
            // Accepts only 11 digits: a leading 1, then 3–9, then nine more digits. For example,
            // 13812345678 passes, while 12812345678 fails on its second digit.
            if (TextUtils.isEmpty(phoneStr) || !phoneStr.matches("^1[3-9]\\d{9}$")) {
                Toast.makeText(RegisterActivity.this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // 图形验证码弹窗
            CaptchaDialog captchaDialog = new CaptchaDialog();
            // The dialog calls onCaptchaVerified on this activity once the image code is entered,
            // which is where the SMS request is actually sent.
            captchaDialog.setOnCaptchaVerifiedListener(this);
            captchaDialog.show(getSupportFragmentManager(), "CaptchaDialog");
        });

        // 注册按钮
        tvRegisterBtn.setOnClickListener(v -> {
            // The agreement checkbox is checked first, so no field errors are shown until the user
            // has agreed.
            if (!cbPrivacy.isChecked()) {
                Toast.makeText(RegisterActivity.this, "请勾选并同意服务协议与隐私政策", Toast.LENGTH_SHORT).show();
                return;
            }
            String account = etAccount.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            String pwdConfirm = etPwdConfirm.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(RegisterActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The length counts characters after trimming, and the uppercase check is ASCII A–Z
            // only. For example, "abcdefgH" passes, while "Abcdefg" (7 characters) or "abcdefgh"
            // (no capital) fails.
            if (pwd.length() < 8 || !pwd.matches(".*[A-Z].*")) {
                Toast.makeText(RegisterActivity.this, "密码必须至少8位且包含大写字母", Toast.LENGTH_SHORT).show();
                return;
            }
            // The confirmation is trimmed too, so "Abcdefgh " and "Abcdefgh" count as equal.
            if (!pwd.equals(pwdConfirm)) {
                Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(phone) || !phone.matches("^1[3-9]\\d{9}$")) {
                Toast.makeText(RegisterActivity.this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(RegisterActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            KeyboardUtils.hideKeyboard(this);
            // Disabling the button prevents duplicate submissions while the request is in flight;
            // both the success and error paths enable it again.
            tvRegisterBtn.setEnabled(false);
            Toast.makeText(RegisterActivity.this, "注册中…", Toast.LENGTH_SHORT).show();
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("code", code);
            params.put("username", account);
            params.put("password", pwd);

            // The request runs on the IO scheduler and its callbacks are delivered on the main
            // thread, which is required before touching views or showing toasts.
            ApiManager.getInstance()
                    .SeviceApi().registerAccount(Constant.REGISTER, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonBase>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(JsonBase jsonBase) {
                            // Skips UI work if the reply arrives after the user has left the
                            // screen.
                            if (isFinishing() || isDestroyed()) {return;}
                            tvRegisterBtn.setEnabled(true);
                            // A null code is checked before unboxing, since comparing a null
                            // Integer with 200 would throw.
                            if (jsonBase.getCode()!=null && jsonBase.getCode() == 200) {
                                Toast.makeText(RegisterActivity.this, "注册成功，请登录", Toast.LENGTH_LONG).show();
                                ARouter.getInstance().build("/login/AccountLoginActivity").navigation();
                                finish();
                            } else {
                                String message = jsonBase.getMsg();
                                // Any non-200 reply, including server messages, goes through the
                                // same text mapping as transport errors.
                                Toast.makeText(RegisterActivity.this, mapErrorMessage(message), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isFinishing() || isDestroyed()) {return;}
                            tvRegisterBtn.setEnabled(true);
                            Toast.makeText(RegisterActivity.this, mapErrorMessage(e.getMessage()), Toast.LENGTH_LONG).show();
                        }
                        @Override
                        public void onComplete() {}

                    });
        });
    }

    @Override
    public void onCaptchaVerified(ImageCapBean imageCapBean, String inputText) {
        // Logs the captcha text the user typed, as received from the dialog.
        LogUtils.d(TAG, TAG + " onCaptchaVerified " + inputText);
        String phone = etPhone.getText().toString().trim();
        // The phone is checked again here because the field can be edited while the captcha dialog
        // is open.
        if (TextUtils.isEmpty(phone) || !phone.matches("^1[3-9]\\d{9}$")) {
            Toast.makeText(RegisterActivity.this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled from here until the send fails or the countdown ends, which
        // blocks repeated sends.
        tvGetCode.setEnabled(false);
        tvGetCode.setAlpha(0.6f);
        tvGetCode.setText("发送中…");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The captcha key returned with the image is sent back with the typed text so the server
        // can check them as a pair.
        params.put("captchaKey", imageCapBean.getData().getCaptchaKey());
        params.put("captchaCode", inputText);
        params.put("scene", "register");
        ApiManager.getInstance()
                .SeviceApi().sendSMSCode(Constant.SEND_SMS_CODE, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        if (isFinishing() || isDestroyed()) {return;}
                        if (jsonBase.getCode()!=null && jsonBase.getCode() == 200) {
                            Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            // On success the button stays disabled and the countdown takes over
                            // its label.
                            startCodeCountdown();
                        } else {
                            String message = jsonBase.getMsg();
                            Toast.makeText(RegisterActivity.this, mapErrorMessage(message), Toast.LENGTH_SHORT).show();
                            // On failure the button is restored at once so the user can request a
                            // new captcha.
                            resetCodeCountdownImmediate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing() || isDestroyed()) {return;}
                        Toast.makeText(RegisterActivity.this, mapErrorMessage(e.getMessage()), Toast.LENGTH_SHORT).show();
                        resetCodeCountdownImmediate();
                    }
                    @Override
                    public void onComplete() {}

                });
    }

    /** 开始 60s 验证码倒计时 */
    private void startCodeCountdown() {
        // Runs for 60000 ms and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time; for example, 59500 ms shows
                // "重发(59s)".
                tvGetCode.setText("重发(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the same reset used on errors enables the button and
                // restores its label.
                resetCodeCountdownImmediate();
            }
        };
        countDownTimer.start();
    }

    /** 立即重置验证码倒计时按钮状态 */
    private void resetCodeCountdownImmediate() {
        // Guards against the case where no countdown has started yet, because the reset is also
        // used on send errors before the first successful send.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvGetCode.setEnabled(true);
        tvGetCode.setAlpha(1f);
        tvGetCode.setText("获取验证码");
    }

    /**
     * 将接口错误码或异常信息转换为用户友好的提示文本。
     */
    final String mapErrorMessage(String raw) {
        // Null and empty input both give the generic retry message.
        if (TextUtils.isEmpty(raw)) {
            return "操作失败，请稍后重试";
        }
        // Lowercasing lets "Timeout" or "Failed to connect" match the lowercase patterns.
        String s = raw.toLowerCase();
        // 常见 HTTP / 网络错误
        if (s.contains("401")) return "验证码错误或已过期";
        // Checks run in order and the first substring match wins, so text containing both 401 and
        // 500 maps to the 401 message.
        if (s.contains("403")) return "操作被限制，请联系管理员";
        if (s.contains("404")) return "接口未找到，请联系技术支持";
        if (s.contains("timeout")) return "网络超时，请检查网络";
        if (s.contains("failed to connect")) return "网络异常，请检查网络";
        if (s.contains("429")) return "请求过于频繁，请稍后再试";
        // 注册相关错误
        if (s.contains("exists") || s.contains("duplicate")) return "用户名或手机号已被占用";
        // The 500 check comes after the duplicate check, so "500 duplicate key" maps to the
        // "already taken" message rather than the server error.
        if (s.contains("500")) return "服务器异常，请稍后重试";
        // Messages that match no pattern are shown unchanged.
        return raw; // 兜底返回原始信息
    }

    /**
     * The permission callbacks required by the base class are empty because this screen requests
     * no permissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {}
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {}
    @Override
    public void onPermissionsCallBack(int requestCode) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks that would otherwise keep updating the button after the
        // screen is gone.
        if (countDownTimer != null) {countDownTimer.cancel();}
        // Disposing drops any pending request callbacks; the isFinishing and isDestroyed checks
        // inside the observers cover replies already on their way to the main thread.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
