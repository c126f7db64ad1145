// Stand-in for Umeng's SDK (no registry serves it), under stubs/: only what the app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
