/*
 * Thin wrappers around android.util.Log; e and d always log, while eTag logs only in debug builds.
 */
package com.quavolor.leaseforzhu.util;

import android.util.Log;

import com.quavolor.leaseforzhu.BuildConfig;

/**
 * 日志工具，msg 可为 null（调用方常直接传异常信息）
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null", so callers may pass an exception
        // message that is null.
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * 仅在 debug 包中输出
     */
    public static void eTag(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            e(tag, msg);
        }
    }
}
