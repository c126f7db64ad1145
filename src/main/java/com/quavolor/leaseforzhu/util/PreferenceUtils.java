/*
 * Reads and writes the default SharedPreferences: ints directly, strings through SPUtils, which
 * uses the same default preferences, so both kinds of value share one store.
 */
package com.quavolor.leaseforzhu.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 存取：引导页版本、最近选择的企业
 */
public class PreferenceUtils {

    public static int getPrefInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getPrefInt already sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getPrefString(Context context, String key, String defValue) {
        // Delegates to SPUtils, so values saved through either class read back through the other.
        return SPUtils.getString(context, key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        SPUtils.putString(context, key, value);
    }
}
