/*
 * Runs the password-reset screen. Tapping get-code checks the phone number, then opens a
 * CaptchaDialog. Its result arrives in onCaptchaVerified, which requests an SMS code with scene
 * "reset"; success starts a 60 s resend countdown, and failure restores the button. Tapping
 * confirm checks the phone, the code and the two passwords, then posts to Constant.RESET_PASSWORD
 * with the button disabled until a reply arrives; success closes the activity. Both request
 * subscriptions go into compositeDisposable, which onDestroy disposes together with the timer.
 * Each response handler returns early once the activity is finishing or destroyed.
 */
package com.quavolor.leaseforzhu.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.util.CaptchaDialog;
import com.quavolor.leaseforzhu.util.KeyboardUtils;
import com.quavolor.leaseforzhu.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/login/RecoverPasswordActivity")
public class RecoverPasswordActivity extends BaseActivity implements CaptchaDialog.OnCaptchaVerifiedListener {
    private static final String TAG = "RecoverPasswordActivity";
    /**
     * etPhone is bound to R.id.et_email, but its text is checked and sent as a mobile number
     * everywhere.
     */
    private EditText etAccount, etPhone, etCode, etNewPwd, etNewPwdConfirm;
    private TextView tvGetCode, tvConfirm;
    /**
     * Holds the most recently started timer; each startCodeCountdown replaces it, and the cancel
     * paths act on this reference.
     */
    private CountDownTimer countDownTimer;
    /**
     * Collects the disposables of the SMS and reset requests so onDestroy can drop any still in
     * flight.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);

        etAccount = findViewById(R.id.et_account);
        etPhone = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etNewPwdConfirm = findViewById(R.id.et_new_pwd_confirm);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvConfirm = findViewById(R.id.tv_confirm);


        // 获取验证码(图形验证码 -> 发送短信验证码 -> 启动倒计时)
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(RecoverPasswordActivity.this, "请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Requires 11 digits: a 1, then 3–9, then nine more digits. For example,
                // "13812345678" passes, "12812345678" fails on the second digit, and "1381234567"
                // fails on length.
                if (!phone.matches("^1[3-9]\\d{9}$")) {
                    Toast.makeText(RecoverPasswordActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new dialog is made on each tap, with this activity as listener, so the captcha
                // result comes back through onCaptchaVerified.
                CaptchaDialog dialog = new CaptchaDialog();
                dialog.setOnCaptchaVerifiedListener(RecoverPasswordActivity.this);
                dialog.show(getSupportFragmentManager(), "CaptchaDialog");

            }
        });


        //重置密码
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account is neither checked nor required, so an empty string can be sent as
                // username.
                String account  = etAccount.getText().toString().trim();
                String phone    = etPhone.getText().toString().trim();
                String code     = etCode.getText().toString().trim();
                String newPwd   = etNewPwd.getText().toString().trim();
                String newPwdConfirm = etNewPwdConfirm.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(RecoverPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!phone.matches("^1[3-9]\\d{9}$")) {
                    Toast.makeText(RecoverPasswordActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(RecoverPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Values are trimmed, so a password of only spaces counts as empty, and leading or
                // trailing spaces are never sent.
                if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdConfirm)) {
                    Toast.makeText(RecoverPasswordActivity.this, "请输入新密码并确认", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPwd.equals(newPwdConfirm)) {
                    Toast.makeText(RecoverPasswordActivity.this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 简单密码规则：长度>=8且包含大写字母
                if (newPwd.length() < 8 || !newPwd.matches(".*[A-Z].*")) {
                    Toast.makeText(RecoverPasswordActivity.this, "密码必须至少8位且包含大写字母", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 调用重置密码接口
                KeyboardUtils.hideKeyboard(RecoverPasswordActivity.this);
                // Blocks repeat submissions; onNext or onError enables the button again.
                tvConfirm.setEnabled(false);
                Toast.makeText(RecoverPasswordActivity.this, "提交中…", Toast.LENGTH_SHORT).show();

                Map<String, Object> map = new HashMap<>();
                map.put("username", account);
                map.put("phone", phone);
                map.put("code", code);
                map.put("new_password", newPwd);

                ApiManager.getInstance().SeviceApi().resetPassword(Constant.RESET_PASSWORD, map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<JsonBase>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Registering the subscription lets onDestroy dispose a reset
                                // request that has not answered yet.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(JsonBase jsonBase) {
                                // Skips all UI work once the activity is going away; the button is
                                // not re-enabled in that case.
                                if (isFinishing() || isDestroyed()) return;
                                tvConfirm.setEnabled(true);
                                // getCode can be null, and comparing it with 200 unboxes it, so
                                // the null check has to come first.
                                if (jsonBase.getCode() != null && jsonBase.getCode() == 200) {
                                    Toast.makeText(RecoverPasswordActivity.this, "重置成功，请使用新密码登录", Toast.LENGTH_LONG).show();
                                    // 重置成功后返回登录界面
                                    finish();
                                } else {
                                    // A null or empty server message is replaced by the generic
                                    // failure text.
                                    Toast.makeText(RecoverPasswordActivity.this, safeMsg(jsonBase.getMsg(), "重置失败，请稍后重试"), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (isFinishing() || isDestroyed()) return;
                                tvConfirm.setEnabled(true);
                                Toast.makeText(RecoverPasswordActivity.this, safeMsg(e.getMessage(), "网络异常，请检查网络"), Toast.LENGTH_LONG).show();
                            }

                            @Override public void onComplete() {}
                        });
            }
        });


    }

    // ---- 倒计时控制 ----
    private void startCodeCountdown() {
        // The button stays disabled and dimmed for the whole countdown and is restored in
        // onFinish.
        tvGetCode.setEnabled(false);
        tvGetCode.setAlpha(0.6f);
        tvGetCode.setText("重发(60s)");

        // Runs 60000 ms in 1000 ms ticks. Integer division shows whole seconds, so 59400 ms left
        // displays as 59s.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText("重发(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setAlpha(1f);
                tvGetCode.setText("获取验证码");
            }
        }.start();
    }

    private void resetCodeCountdownImmediate() {
        // Stops any running timer first, so a late onTick cannot overwrite the restored label.
        if (countDownTimer != null) countDownTimer.cancel();
        tvGetCode.setEnabled(true);
        tvGetCode.setAlpha(1f);
        tvGetCode.setText("获取验证码");
    }


    // ---- 工具方法 ----
    private String safeMsg(String raw, String fallback) {
        // TextUtils.isEmpty is true for both null and "", and either case gives the fallback.
        if (TextUtils.isEmpty(raw)) return fallback;
        return raw;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer's callbacks from touching views after destruction.
        if (countDownTimer != null) countDownTimer.cancel();
        // Disposing drops the pending request callbacks, alongside the isFinishing/isDestroyed
        // guards in each handler.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onCaptchaVerified(ImageCapBean imageCapBean, String input) {
        // input 为用户输入的图形验证码
        LogUtils.d(TAG, TAG + " onCaptchaVerified " + input);
        // The phone is checked again because the field may have changed while the dialog was open.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !phone.matches("^1[3-9]\\d{9}$")) {
            Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // 发送中禁用按钮
        tvGetCode.setEnabled(false);
        // The button stays disabled from this point until the countdown ends or a failure restores
        // it.
        tvGetCode.setAlpha(0.6f);
        tvGetCode.setText("发送中…");

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // The captcha key from the dialog's bean is sent with the text the user typed; scene is
        // fixed to "reset".
        map.put("captchaKey", imageCapBean.getData().getCaptchaKey());
        map.put("captchaCode", input);
        map.put("scene", "reset");

        ApiManager.getInstance().SeviceApi().sendSMSCode(Constant.SEND_SMS_CODE, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        // The same lifecycle guard as the reset request: no toast or button change
                        // after the activity is finishing.
                        if (isFinishing() || isDestroyed()) return;
                        // 成功返回 code == 200
                        if (jsonBase.getCode() != null && jsonBase.getCode() == 200) {
                            Toast.makeText(RecoverPasswordActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            // The countdown starts only after the server confirms with code 200;
                            // until then the button shows the sending state.
                            startCodeCountdown();
                        } else {
                            String msg = jsonBase.getMsg();
                            Toast.makeText(RecoverPasswordActivity.this, mapErrorMessage(msg), Toast.LENGTH_SHORT).show();
                            // A failed send restores the button at once so the user can retry
                            // without waiting.
                            resetCodeCountdownImmediate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing() || isDestroyed()) return;
                        Toast.makeText(RecoverPasswordActivity.this, mapErrorMessage(e.getMessage()), Toast.LENGTH_SHORT).show();
                        resetCodeCountdownImmediate();
                    }

                    @Override
                    public void onComplete() {
                    }
                });



    }



    /**
     * Checks the lowercased message against substrings in order, and the first match wins. For
     * example, "HTTP 401 Unauthorized" gives the captcha text, and a message holding both
     * "timeout" and "500" gives the timeout text. An unmatched message is returned unchanged, in
     * its original case.
     */
    private String mapErrorMessage(String raw) {
        if (TextUtils.isEmpty(raw)) return "操作失败，请稍后重试";
        String e = raw.toLowerCase();

        // 常见 HTTP 错误映射
        if (e.contains("401"))      return "验证码错误或已过期";
        if (e.contains("403"))      return "操作被限制，请联系管理员";
        if (e.contains("404"))      return "接口未找到，请联系技术支持";
        if (e.contains("timeout"))  return "网络超时，请检查网络";
        if (e.contains("failed to connect")) return "网络异常，请检查网络";
        if (e.contains("429"))      return "请求过于频繁，请稍后再试";

        // 常见业务错误关键字映射
        if (e.contains("exists") || e.contains("duplicate")) return "用户名或手机号已被占用";
        // Checked after the duplicate keywords, so a message with both "exists" and "500" gives
        // the occupied-name text.
        if (e.contains("500"))      return "服务器异常，请稍后重试";

        // 兜底返回原始信息
        return raw;
    }


    /**
     * The three permission callbacks from the supertype are left empty here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean allGranted) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean allDenied) {

    }

    @Override
    public void onPermissionsCallBack(int requestCode) {

    }
}
