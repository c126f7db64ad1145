/*
 * Sets up app-wide services when the process starts: MultiDex is installed in attachBaseContext,
 * then onCreate forces light mode, starts ARouter, stores this instance in a static field, starts
 * the utility class, and opens the "LeaseForZhu.db" database through DbCore with query-builder
 * logging on.
 */
package com.quavolor.leaseforzhu;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.util.UtilsApp;

public class App extends Application {


    /**
     * Set only in initData during onCreate, so getApplication returns null before onCreate has
     * run; get(Context) does not depend on it.
     */
    protected static App application;
    public static App get(Context mContext){
        return (App)mContext.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // load on older platforms.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ARouter.init(this);
        initData();
        UtilsApp.init(this);// 初始化工具类
        initSQL();

    }

    private void initSQL() {
        DbCore.init(this, "LeaseForZhu.db");
        DbCore.enableQueryBuilderLog();
    }


    public static App getApplication() {
        return application;
    }

    private void initData() {
        application = this;
    }

}
