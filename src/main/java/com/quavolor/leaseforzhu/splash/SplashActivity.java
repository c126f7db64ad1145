/*
 * Decides where the app goes at launch. A stored flag records whether the privacy agreement was
 * accepted. If it was not, PrivacyPolicyActivity is started for a result: acceptance sets the
 * flag, and any other result closes this screen. Once the agreement is in place, goToNext sets up
 * the Umeng and WeChat SDKs and tries a silent login, in this order: account login with saved
 * credentials, then client login with the first locally stored user, then the login screen.
 * LoginPresenter reports back through the LoginContract.View callbacks, and a client login success
 * saves the user and opens the next screen.
 */
package com.quavolor.leaseforzhu.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle4.components.RxActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.login.LoginActivity;
import com.quavolor.leaseforzhu.login.LoginContract;
import com.quavolor.leaseforzhu.login.LoginPresenter;
import com.quavolor.leaseforzhu.util.PreferenceUtils;
import com.quavolor.leaseforzhu.util.PrivacyPolicyActivity;
import com.quavolor.leaseforzhu.util.SPUtils;

import java.util.List;

/**
 * Splash screen: checks the privacy agreement, then logs in automatically or opens the login screen.
 */
public class SplashActivity extends RxActivity implements LoginContract.View {

    private LoginPresenter loginPresenter;
    private static final String TAG = "SplashActivity";
    /**
     * Request code that ties the result from PrivacyPolicyActivity to the check in
     * onActivityResult.
     */
    private static final int REQUEST_PRIVACY_POLICY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
    }

    private void initView() {

        RelativeLayout ll_splash = findViewById(R.id.ll_splash);
        // The default of false means that on a first launch, with nothing stored, the agreement
        // screen is shown.
        boolean privacyAgreed = SPUtils.getBoolean(SplashActivity.this, LoginActivity.SP_KEY_PRIVACY_AGREED, false);

        if (!privacyAgreed) {
            showPrivacyPolicyDialog(false);
        } else {
            goToNext();
        }


    }

    /**
     * The answer arrives in onActivityResult under REQUEST_PRIVACY_POLICY.
     */
    private void showPrivacyPolicyDialog(boolean cancelable) {
        // Open PrivacyPolicyActivity to show agreement and accept results
        startActivityForResult(new Intent(this, PrivacyPolicyActivity.class), REQUEST_PRIVACY_POLICY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes pass through untouched.
        if (requestCode == REQUEST_PRIVACY_POLICY) {
            if (resultCode == RESULT_OK) {
                // The flag is written before goToNext, so later launches skip the agreement
                // screen.
                SPUtils.putBoolean(SplashActivity.this, LoginActivity.SP_KEY_PRIVACY_AGREED, true);
                goToNext();
            } else {
                // user declined -> finish
                finish();
            }
        }
    }

    /**
     * Each path here either hands control to LoginPresenter, whose answer comes back through the
     * callbacks below, or opens the login screen and closes this one.
     */
    private void goToNext() {
        // The SDKs are set up only on this path, which is reached only after the agreement has
        // been recorded.
        startInit();

        // Determine the last login method used
        String lastLoginMethod = SPUtils.getString(SplashActivity.this, "last_login_method", "");

        if ("account".equals(lastLoginMethod)) {
            // Use stored username and password for account login
            String savedUsername = SPUtils.getString(SplashActivity.this, "account_login_username", "");
            String savedPassword = SPUtils.getString(SplashActivity.this, "account_login_password", "");

            // If either the username or the password is empty, the code falls through to the
            // stored-user path, even when the last method was "account".
            if (!TextUtils.isEmpty(savedUsername) && !TextUtils.isEmpty(savedPassword)) {
                loginPresenter = new LoginPresenter(SplashActivity.this, SplashActivity.this, SplashActivity.this);
                loginPresenter.accountLogin(savedUsername, savedPassword);
                return;
            }
        }

        // Fallback to WeChat client login or show login screen
        List<UserInfo> userInfoList = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();

        loginPresenter = new LoginPresenter(SplashActivity.this, SplashActivity.this, SplashActivity.this);
        // Only row 0 is used. clientLoginSuccess keeps the table at a single row by deleting every
        // row before it inserts.
        if (userInfoList != null && userInfoList.size() > 0) {
            loginPresenter.clientLogin(userInfoList.get(0).getNickName(),
                    userInfoList.get(0).getUnionID(),
                    userInfoList.get(0).getAvatarUrl(),
                    userInfoList.get(0).getPhone());
        } else {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            finish();
        }

    }

    private void startInit() {
        // Initialize Umeng and WeChat sharing
        UMConfigure.init(this, getResources().getString(R.string.umeng_key), "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(getResources().getString(R.string.wx_AppID),
                getResources().getString(R.string.wx_AppSecret));
        PlatformConfig.setWXFileProvider("com.quavolor.leaseforzhu.wx.fileprovider");

    }

    @Override
    public void LoginSuccess(String nickName, String unionID, String avatarUrl) {

    }

    @Override
    public void LoginFail(String msg) {

    }

    /**
     * Client login succeeded.
     *
     * @param token login token
     */
    @Override
    public void clientLoginSuccess(String phone, String token, String nickName, String unionID, String avatarUrl) {
        // Deleting first leaves exactly one stored user, which is the row goToNext reads on the
        // next launch.
        DbCore.getDaoSession().getUserInfoDao().deleteAll();
        UserInfo userInfo = new UserInfo();
        userInfo.setUnionID(unionID);
        userInfo.setNickName(nickName);
        userInfo.setAvatarUrl(avatarUrl);
        userInfo.setToken(token);
        userInfo.setPhone(phone);


        DbCore.getDaoSession().getUserInfoDao().insertInTx(userInfo);
        String recentId = PreferenceUtils.getPrefString(this, "recent_enterprise_id", "");
        String recentName = PreferenceUtils.getPrefString(this, "recent_enterprise_name", "");
        // With a remembered enterprise id, SaveData is set and the main screen opens directly.
        // With none, the enterprise screen opens so one can be chosen.
        if (!TextUtils.isEmpty(recentId)) {
            SaveData.setEnterprise_id(recentId);
            ARouter.getInstance().build("/app/MainActivity").navigation();
        } else {
            ARouter.getInstance().build("/enter/EnterPriseActivity").navigation();
        }
        // Finishing keeps the back button from returning to the splash screen.
        finish();
    }

    /**
     * Client login failed.
     *
     * @param msg error message
     */
    @Override
    public void clientLoginFail(String msg) {
        // The server message is shown before falling back to manual login on the login screen.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        ARouter.getInstance().build("/login/LoginActivity").navigation();
        finish();
    }


    @Override
    public void setPresenter(Object presenter) {

    }

}
