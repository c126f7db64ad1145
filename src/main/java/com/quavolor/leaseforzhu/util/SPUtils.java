/*
 * Static get and put helpers on the default SharedPreferences for booleans and strings, with
 * writes applied in the background.
 */
package com.quavolor.leaseforzhu.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 存取：隐私同意、上次登录方式与账号
 */
public class SPUtils {

    /**
     * Returns defValue when the key is absent; a key holding a non-boolean value throws
     * ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply makes the value visible to reads at once, before the disk write finishes.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
