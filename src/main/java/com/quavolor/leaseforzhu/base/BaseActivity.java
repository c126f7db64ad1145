/*
 * Base for the app's activities, which subclasses extend instead of AppCompatActivity. On creation
 * it fills ARouter-injected fields and registers the activity with ActivityManager, and on
 * destruction it unregisters it. Permission results go to the framework first and then to
 * PermissionUtils, with this activity as the callback.
 */
package com.quavolor.leaseforzhu.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.util.ActivityManager;
import com.quavolor.leaseforzhu.util.PermissionUtils;

/**
 * Activity 基类：注入 ARouter 参数，转交权限回调，登记到 ActivityManager 以便统一退出
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionUtils.OnRequestPermissionsResultCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so a subclass can read routed fields in its
        // own onCreate once it has called super.
        ARouter.getInstance().inject(this);
        ActivityManager.instance().addActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.instance().removeActivity(this);
        super.onDestroy();
    }
}
