/*
 * Runs the entry login screen, which gates WeChat login behind a privacy agreement and offers
 * links to account login and an admin login. Agreement is kept in SharedPreferences. Until it is
 * recorded, onCreate launches PrivacyPolicyActivity for a result. onActivityResult then either
 * stores agreement and ticks the checkbox, or closes the screen when the prompt was not
 * cancellable. WeChat login goes straight to the main activity when a stored user exists.
 * Otherwise LoginPresenter.loginWx reports back through LoginSuccess, which chains into
 * clientLogin; a successful clientLogin replaces the stored user and opens the enterprise page.
 */
package com.quavolor.leaseforzhu.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMShareAPI;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.enter.EnterPriseActivity;
import com.quavolor.leaseforzhu.util.PrivacyPolicyActivity;
import com.quavolor.leaseforzhu.util.SPUtils;

import java.util.List;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity implements LoginContract.View {
    private static final String TAG = "LoginActivity";
    private EditText et_username,et_pwd;
    private TextView tv_adminLogin,tvAccountLogin;
    private LinearLayout ll_admin;
    /**
     * Set by each showPrivacyPolicyDialog call and read in onActivityResult, so it reflects the
     * most recent launch. False means that declining closes this screen.
     */
    private boolean canCancelDialog = true;
    private LoginPresenter loginPresenter;
    private TextView tvPrivacyPolicy;
    private CheckBox cbPrivacy;
    /**
     * Preference key shared by the read in onCreate and the write in onActivityResult. Once true,
     * this class never resets it.
     */
    public static final String SP_KEY_PRIVACY_AGREED = "privacy_agreed";
    private boolean isPrivacyAgreed; // 标记隐私是否已同意

    /**
     * Request code that onActivityResult matches to tell privacy results apart from the results
     * forwarded to UMShareAPI.
     */
    private static final int REQUEST_PRIVACY_POLICY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 加载已保存的同意状态
        isPrivacyAgreed = SPUtils.getBoolean(this, SP_KEY_PRIVACY_AGREED, false);
        loginPresenter = new LoginPresenter(this, this, this);
        LinearLayout weLoginButton = findViewById(R.id.iv_login);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tv_adminLogin = findViewById(R.id.tv_adminLogin);
        ll_admin = findViewById(R.id.ll_admin);
        et_username = findViewById(R.id.et_username);
        et_pwd = findViewById(R.id.et_pwd);
        cbPrivacy = findViewById(R.id.cb_privacy);
        tvAccountLogin = findViewById(R.id.tv_account_login);

        // 默认不勾选隐私协议
        if (cbPrivacy != null) cbPrivacy.setChecked(false);

        //账号密码登录
        tvAccountLogin.setOnClickListener(v -> {
            //跳转到账号密码登录页面
            ARouter.getInstance().build("/login/AccountLoginActivity").navigation();
        });

        //管理员登录逻辑
        tv_adminLogin.setOnClickListener(v -> {
            adminLogin();
        });

        //隐私政策点击：查看隐私政策
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicyDialog(true); // 可手动查看，可取消
            }
        });

        //微信登录
        weLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the account screen, a missing checkbox does not block here; only a
                // present, unticked box does.
                if (cbPrivacy != null && !cbPrivacy.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请勾选并同意服务协议与隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Even with the box ticked, the stored agreement must exist. Without it, a
                // non-cancellable privacy prompt opens, and declining closes this screen.
                if (!isPrivacyAgreed) {
                    showPrivacyPolicyDialog(false); // 未同意，弹框强制同意
                    return;
                }
                // 检查数据库是否已有登录用户
                List<UserInfo> list = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
                if (list != null && list.size() > 0) {
                    // 已存在，直接跳转到主界面
                    ARouter.getInstance().build("/app/MainActivity").navigation();
                } else {
                    // 不存在，执行登录流程
                    loginPresenter.loginWx();
                }
            }
        });

        // 尚未同意隐私政策时弹框，不同意则关闭页面
        if (!isPrivacyAgreed) {
            // Runs after all listeners are set, so if the prompt is accepted the screen is fully
            // usable on return.
            showPrivacyPolicyDialog(false);
        }
    }

    //管理员登录逻辑
    private void adminLogin(){
        // Only the username "test" is accepted locally. The password goes unchecked to
        // accountLogin, whose results arrive in clientLoginSuccess or clientLoginFail below.
        String name = et_username.getText().toString().trim();
        String pwd=et_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            Toast.makeText(this,"请输入用户名",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!"test".equals(name)){
            Toast.makeText(this,"请输入正确的用户名",Toast.LENGTH_SHORT).show();
            return;
        }
        //账号密码登录接口
        loginPresenter.accountLogin(name, pwd);
    }

    private void showPrivacyPolicyDialog(boolean canCancel) {
        // 设置标志，控制弹框是否可取消
        canCancelDialog = canCancel;
        // Started for a result rather than shown as a dialog, so the outcome arrives only in
        // onActivityResult under REQUEST_PRIVACY_POLICY.
        startActivityForResult(new Intent(this, PrivacyPolicyActivity.class), REQUEST_PRIVACY_POLICY);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    /**
     * Second step of WeChat login: the returned profile goes to clientLogin with an empty phone
     * number.
     */
    @Override
    public void LoginSuccess(String nickName, String unionID,String avatarUrl) {
        //微信openid登录接口
        loginPresenter.clientLogin(nickName,unionID ,avatarUrl, "");
    }

    @Override
    public void LoginFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionsCallBack(int requestCode) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    //客户端登录接口回调
    @Override
    public void clientLoginSuccess(String phone,String token, String nickName, String unionID,String avatarUrl) {
        //记录登录用户信息
        DbCore.getDaoSession().getUserInfoDao().deleteAll();
        // The table was just cleared, so this insert leaves at most this one user stored. Unlike
        // the account screen, the server's unionID, nickname and avatar are stored as given.
        UserInfo user=new UserInfo();
        user.setUnionID(unionID);
        user.setNickName(nickName);
        user.setAvatarUrl(avatarUrl);
        user.setToken(token);
        user.setPhone(phone);
        // A failed insert only shows a toast; the login method is still recorded and navigation
        // still proceeds.
        try {
            DbCore.getDaoSession().getUserInfoDao().insertInTx(user);
        } catch (Throwable t) {
            Toast.makeText(LoginActivity.this, "写入用户信息失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        // 记录上次登录方式
        SPUtils.putString(this, "last_login_method", "wx");

        // 跳转到企业信息页，成功后关闭当前页
        ARouter.getInstance().build("/enter/EnterPriseActivity").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }

            @Override
            public void onLost(Postcard postcard) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(LoginActivity.this, EnterPriseActivity.class));
                    startActivity(intent);
                    finish();
                } catch (Throwable t) {
                    Toast.makeText(LoginActivity.this, "跳转失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) { onLost(postcard); }

            @Override
            public void onFound(Postcard postcard) {}
        });
    }
    @Override
    public void clientLoginFail(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI before the privacy check, which the Umeng SDK
        // needs to finish its third-party authorization callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 处理隐私协议同意结果
        if (requestCode == REQUEST_PRIVACY_POLICY) {
            // Any result other than OK, including a back press, counts as declining.
            if (resultCode == RESULT_OK) {
                isPrivacyAgreed = true;
                SPUtils.putBoolean(this, SP_KEY_PRIVACY_AGREED, true);
                if (cbPrivacy != null) {
                    cbPrivacy.setChecked(true); // 同意后自动勾选复选框
                }
            } else {
                // 未同意且不可取消时关闭当前页
                if (!canCancelDialog) {
                    finish();
                }
            }
        }
    }
}
