// Stand-in for Umeng's SDK (no registry serves it), under stubs/: only what the app calls.
package com.umeng.socialize;

public class PlatformConfig {

    /** The stand-in talks to no WeChat app, so the app id, secret and file provider are not used. */
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
