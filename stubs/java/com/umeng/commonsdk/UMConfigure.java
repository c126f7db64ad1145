// Stand-in for Umeng's SDK (no registry serves it), under stubs/: only what the app calls.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** The stand-in sends no statistics, so there is nothing to set up. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
