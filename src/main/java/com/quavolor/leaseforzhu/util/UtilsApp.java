/*
 * A static holder for the Application: init stores it and getApp returns it, null until init runs.
 */
package com.quavolor.leaseforzhu.util;

import android.app.Application;

/**
 * 保存 Application，供没有 Context 参数的工具类使用
 */
public class UtilsApp {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
