/*
 * Runs the account-and-password login screen. It wires navigation links to registration, password
 * recovery, WeChat login and the privacy page. On login it checks the privacy box, the account
 * format and the password strength before handing off to LoginPresenter.accountLogin. The login
 * button stays disabled from submission until clientLoginSuccess, clientLoginFail or a thrown
 * error re-enables it. On success it replaces the stored UserInfo row, built from the submitted
 * account and the returned token, and navigates to the enterprise page with an explicit-Intent
 * fallback.
 */
package com.quavolor.leaseforzhu.login;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.enter.EnterPriseActivity;
import com.quavolor.leaseforzhu.util.KeyboardUtils;
import com.quavolor.leaseforzhu.util.PrivacyPolicyActivity;
import com.quavolor.leaseforzhu.util.SPUtils;

import java.util.List;

/**
 * 账号密码登录
 * 1、输入正确的账号、密码后点【登录】进入企业信息页
 * 2、点击【忘记密码】跳转到找回密码页面
 * 3、点击【注册账号】跳转到注册页面
 * 4、点击【微信登录】跳转到微信登录页面
 * 5、点击【隐私政策与服务协议】跳转到隐私和服务协议页面
 * 6、须勾选【已阅读、理解并同意服务协议与隐私政策】才能点【登录】
 */
@Route(path = "/login/AccountLoginActivity")
public class AccountLoginActivity extends BaseActivity implements LoginContract.View {

    private EditText etAccount;
    private EditText etPwd;
    private TextView tvLogin;
    private TextView tvRegister;
    private TextView tvForgetPwd;
    private TextView tvWxLogin;
    private TextView tvPrivacyPolicy;
    /**
     * It is unchecked on every creation, so agreement must be given again each time the screen
     * opens. A null box blocks login entirely.
     */
    private CheckBox cbPrivacy; // 隐私协议（默认不勾选）

    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);

        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        tvLogin = findViewById(R.id.tv_login);
        tvRegister = findViewById(R.id.tv_register);
        tvForgetPwd = findViewById(R.id.tv_forget_pwd);
        tvWxLogin = findViewById(R.id.tv_wx_login);
        cbPrivacy = findViewById(R.id.cb_privacy);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);

        // 隐私条款下划线
        applyPrivacyUnderline(tvPrivacyPolicy);

        // 默认不勾选
        if (cbPrivacy != null) cbPrivacy.setChecked(false);

        // Created before the listeners are set, so the login click normally reuses this instance.
        // The click handler recreates it only if it is null.
        loginPresenter = new LoginPresenter(this, this, this);

        // 注册账号 -> 注册页面
        tvRegister.setOnClickListener(v -> ARouter.getInstance().build("/login/RegisterActivity").navigation());

        // 忘记密码 -> 找回密码页
        tvForgetPwd.setOnClickListener(v -> ARouter.getInstance().build("/login/RecoverPasswordActivity").navigation());

        // 隐私政策与服务协议
        tvPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(intent);
        });

        // 微信登录 -> 微信登录页面
        tvWxLogin.setOnClickListener(v -> {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            // Finishing here removes this screen from the back stack, so returning from the WeChat
            // page does not land back on account login.
            finish();
        });

        // 简单校验 + 勾选
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps the whole submission. Any exception thrown while validating, saving
                // preferences or starting the request re-enables the button and shows the error
                // text instead of leaving the button disabled.
                try {
                    if (cbPrivacy == null || !cbPrivacy.isChecked()) {
                        Toast.makeText(AccountLoginActivity.this, "请勾选并同意服务协议与隐私政策", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Trimming means leading or trailing spaces never reach validation or the
                    // request. A missing field becomes an empty string, which fails validation.
                    String account = (etAccount != null) ? etAccount.getText().toString().trim() : "";
                    String pwd = (etPwd != null) ? etPwd.getText().toString().trim() : "";

                    // 账号格式校验（支持邮箱/11位手机号/不含空格的3-32位用户名）
                    if (!isValidAccount(account)) {
                        Toast.makeText(AccountLoginActivity.this, "请输入有效的账号(邮箱/11位手机号/3-32位用户名)", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 密码强度校验（至少8位，必须包含大写字母）
                    if (!isValidPassword(pwd)) {
                        Toast.makeText(AccountLoginActivity.this, "密码必须至少8位且包含大写字母", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 记录最近一次登录方式与账号
                    lastAccount = account;
                    SPUtils.putString(AccountLoginActivity.this, "last_login_method", "account");
                    SPUtils.putString(AccountLoginActivity.this, "account_login_username", account);
                    SPUtils.putString(AccountLoginActivity.this, "account_login_password", pwd);

                    // 点击登录后收起键盘
                    KeyboardUtils.hideKeyboard(AccountLoginActivity.this);

                    // Disabled to block repeated submissions while the request is in flight.
                    tvLogin.setEnabled(false);
                    Toast.makeText(AccountLoginActivity.this, "登录中…", Toast.LENGTH_SHORT).show();
                    if (loginPresenter == null) {
                        loginPresenter = new LoginPresenter(AccountLoginActivity.this, AccountLoginActivity.this, AccountLoginActivity.this);
                    }
                    loginPresenter.accountLogin(account, pwd);
                } catch (Throwable t) {
                    tvLogin.setEnabled(true);
                    Toast.makeText(AccountLoginActivity.this, "登录异常：" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void applyPrivacyUnderline(TextView target) {
        if (target == null) return;
        Paint paint = target.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
    }

    private void underline(SpannableString span, String wholeText, String subText) {
        int start = wholeText.indexOf(subText);
        if (start >= 0) {
            span.setSpan(new UnderlineSpan(), start, start + subText.length(), 0);
        }
    }

    // 最近一次提交登录所使用的账号
    private String lastAccount;

    /**
     * Checks run in order, and the first matching shape decides. Any input containing @ is judged
     * only by the email pattern. "13800138000" is 11 digits and passes. "1380013800" has 10
     * digits, so it falls through to the username rule and passes at length 10. "ab" fails at
     * length 2, and "john doe" fails on the space.
     */
    private boolean isValidAccount(String account) {
        if (TextUtils.isEmpty(account)) return false;
        if (account.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(account).matches();
        }
        if (account.matches("\\d{11}")) {
            return true; // 11位手机号
        }
        if (account.contains(" ")) return false;
        return account.length() >= 3 && account.length() <= 32;
    }

    /**
     * The input is already trimmed, so the space check only rejects interior spaces. Example:
     * "abcdefgh" has 8 characters but no uppercase letter and fails. "Abcdefgh" passes, and "Abc
     * defgh" fails on the space.
     */
    private boolean isValidPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) return false;
        if (pwd.contains(" ")) return false;
        if (pwd.length() < 8) return false;
        // 至少一个大写字母
        return pwd.matches(".*[A-Z].*");
    }

    @Override
    public void LoginSuccess(String nickName, String unionID, String avatarUrl) {
        // 不使用此回调（该回调用于微信登录），账号登录走 clientLoginSuccess
    }

    @Override
    public void LoginFail(String message) {
        // 同上
    }

    @Override
    public void clientLoginSuccess(String phone, String token, String nickName, String unionID, String avatarUrl) {
        tvLogin.setEnabled(true);
        // 以当前登录账号与 token 写入本地数据库
        DbCore.getDaoSession().getUserInfoDao().deleteAll();
        UserInfo user = new UserInfo();
        user.setToken(token);
        user.setPhone(phone);
        // 昵称与 unionID 优先使用当前账号
        if (lastAccount != null && !lastAccount.isEmpty()) {
            user.setNickName(lastAccount);
        }
        // UnionID precedence is the submitted account if it is non-empty, else the server's
        // unionID, else the token. Example: after submitting "13800138000", the stored unionID is
        // that number whatever the server returned.
        if (!TextUtils.isEmpty(lastAccount)) {
            user.setUnionID(lastAccount);
        } else if (!TextUtils.isEmpty(unionID)) {
            user.setUnionID(unionID);
        } else {
            user.setUnionID(token);
        }
        // A failed insert only shows a toast; the login method is still recorded and navigation
        // still proceeds.
        try {
            DbCore.getDaoSession().getUserInfoDao().insertOrReplace(user);
        } catch (Throwable t) {
            Toast.makeText(this, "写入用户信息失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        // 记录上次登录方式
        SPUtils.putString(this, "last_login_method", "account");

        // 跳转到企业信息页
        ARouter.getInstance().build("/enter/EnterPriseActivity").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }

            @Override
            public void onLost(Postcard postcard) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(AccountLoginActivity.this, EnterPriseActivity.class));
                    startActivity(intent);
                    finish();
                } catch (Throwable t) {
                    Toast.makeText(AccountLoginActivity.this, "跳转失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                onLost(postcard);
            }

            @Override
            public void onFound(Postcard postcard) {
            }
        });
    }

    @Override
    public void clientLoginFail(String error) {
        tvLogin.setEnabled(true);
        Toast.makeText(this, mapErrorMessage(error), Toast.LENGTH_LONG).show();
    }

    /**
     * First match wins, checked against the lowercased text. "HTTP 401 Unauthorized" maps to the
     * wrong-credentials message before any later check. "Internal Server Error" matches only
     * "server" and maps to the server message. Null or empty text gets the generic retry message,
     * and text matching nothing is returned unchanged.
     */
    private String mapErrorMessage(String raw) {
        if (raw == null || raw.isEmpty()) return "登录失败，请稍后重试";
        String low = raw.toLowerCase();
        if (low.contains("401")) return "账号或密码错误";
        if (low.contains("403")) return "账号已被禁用，请联系管理员";
        if (low.contains("404")) return "登录接口未找到，请联系技术支持";
        if (low.contains("timeout") || low.contains("timed out")) return "网络超时，请检查网络";
        if (low.contains("failed to connect") || low.contains("unable to resolve host")) return "网络异常，请检查网络";
        if (low.contains("429")) return "请求过于频繁，请稍后再试";
        if (low.contains("500") || low.contains("server")) return "服务器异常，请稍后重试";
        return raw;
    }

    /**
     * The permission and presenter hooks from the base class and the view contract are not used by
     * this screen.
     */
    @Override
    public void onPermissionsCallBack(int requestCode) { }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) { }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) { }

    @Override
    public void setPresenter(Object presenter) { }
}
