package com.quavolor.leaseforzhu.bean;

/**
 * 公告，richText 为 html 内容
 */
public class NoticeBean {
    private String richText;

    public String getRichText() {
        return richText;
    }
}
