// Stand-in for the ixronia app-update library (no registry serves it), kept under stubs/.
package com.ixronia.appupdate.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    /** msg may be null (callers pass exception messages). */
    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
