/*
 * Settings screen with back, switch-enterprise and logout actions wired in onCreate. Switching
 * enterprise opens the enterprise route with a fromSetting flag and keeps this screen open. Logout
 * clears the stored user rows and saved password, closes activities through ActivityManager, then
 * opens login.
 */
package com.quavolor.leaseforzhu.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.util.ActivityManager;
import com.quavolor.leaseforzhu.util.SPUtils;

import java.util.List;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingctivity);
        LinearLayout llExit = findViewById(R.id.ll_exit);
        LinearLayout llSwitchEnterprise = findViewById(R.id.ll_switch_enterprise);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        llSwitchEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so backing out of the enterprise screen returns
                // here; the extra marks that it was opened from settings.
                ARouter.getInstance().build("/enter/EnterPriseActivity").withBoolean("fromSetting", true).navigation();
            }
        });
        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored user rows and the account password are deleted before the screens close
                // and login opens. Screens that read the first UserInfo row then find none, and
                // the next start does not log the account in again.
                DbCore.getDaoSession().getUserInfoDao().deleteAll();
                SPUtils.putString(SettingActivity.this, "account_login_password", "");
                // The close call runs before the login route is built, and the login screen is
                // started last.
                ActivityManager.instance().finishActivities();
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        });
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
}
