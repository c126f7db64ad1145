// Stand-in for Umeng's sign-in service (no registry serves it), under stubs/. There is no WeChat
// app here: the WeChat profile comes from the system properties umeng.wx.name, umeng.wx.unionid
// and umeng.wx.iconurl; with no unionid set, sign-in fails as it does without WeChat.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String unionid = System.getProperty("umeng.wx.unionid");
        if (unionid == null || unionid.isEmpty()) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("没有可用的微信账号"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("unionid", unionid);
        data.put("name", System.getProperty("umeng.wx.name", ""));
        data.put("iconurl", System.getProperty("umeng.wx.iconurl", ""));
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /** Sign-in answers at once, so no result from another app is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
