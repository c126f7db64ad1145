/*
 * Gson model of one page of costume list results: RPCDataList, typed with CostumeItemBean,
 * supplies the item part, and this class adds the extra_data flag and three paging numbers read
 * from hyphenated JSON keys.
 */
package com.quavolor.leaseforzhu.bean;

import com.google.gson.annotations.SerializedName;

public class CostumeBean extends RPCDataList<CostumeItemBean> {

    private Boolean extra_data;
    /**
     * SerializedName binds these fields to the keys X-Per-Page, X-Total and X-Page; because they
     * are Integer rather than int, each stays null when the response omits its key.
     */
    @SerializedName("X-Per-Page")
    private Integer XPerPage;
    @SerializedName("X-Total")
    private Integer XTotal;
    @SerializedName("X-Page")
    private Integer XPage;

    public Boolean getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(Boolean extra_data) {
        this.extra_data = extra_data;
    }

    public Integer getXPerPage() {
        return XPerPage;
    }

    public void setXPerPage(Integer XPerPage) {
        this.XPerPage = XPerPage;
    }

    public Integer getXTotal() {
        return XTotal;
    }

    public void setXTotal(Integer XTotal) {
        this.XTotal = XTotal;
    }

    public Integer getXPage() {
        return XPage;
    }

    public void setXPage(Integer XPage) {
        this.XPage = XPage;
    }

    @Override
    public String toString() {
        return "CostumeBean{" +
                "extra_data=" + extra_data +
                ", XPerPage=" + XPerPage +
                ", XTotal=" + XTotal +
                ", XPage=" + XPage +
                '}';
    }
}
