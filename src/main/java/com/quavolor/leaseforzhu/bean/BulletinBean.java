/*
 * Holds one page of notices, a NoticeBean list plus the server time and paging counters, on top of
 * the fields RPCMessage supplies; it has accessors only.
 */
package com.quavolor.leaseforzhu.bean;

import java.util.List;

public class BulletinBean extends RPCMessage{


    /**
     * data : [{"addDate":0,"appShow":0,"content":"","docNo":"831","id":"4ea36c53-8748-4dea-9fc9-e3165f35200a","isTop":0,"pubDate":"20200505","pubTime":"1130","status":10,"tag":"公告","title":"送货地址","topDate":0}]
     * serverTime : 20200522064711
     * extraData : true
     * xPage : 1
     * xPerPage : 20
     * xTotal : 1
     */

    private long serverTime;

    /**
     * Paging counters; the sample reads page 1, 20 per page, 1 notice in total, and as int each
     * reads 0 when unset.
     */
    private int xTotal;
    private int xPerPage;
    /**
     * Boolean, so null when unset rather than false.
     */
    private Boolean extraData;
    private int xPage;
    /**
     * Null when unset, so an empty page needs both a null check and a size check.
     */
    private List<NoticeBean> data;

    public List<NoticeBean> getData() {
        return data;
    }

    public void setData(List<NoticeBean> data) {
        this.data = data;
    }

    /**
     * A long because the sample value has 14 digits, beyond int range.
     */
    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getxTotal() {
        return xTotal;
    }

    public void setxTotal(int xTotal) {
        this.xTotal = xTotal;
    }

    public int getxPerPage() {
        return xPerPage;
    }

    public void setxPerPage(int xPerPage) {
        this.xPerPage = xPerPage;
    }

    public Boolean getExtraData() {
        return extraData;
    }

    public void setExtraData(Boolean extraData) {
        this.extraData = extraData;
    }

    public int getxPage() {
        return xPage;
    }

    public void setxPage(int xPage) {
        this.xPage = xPage;
    }




}
