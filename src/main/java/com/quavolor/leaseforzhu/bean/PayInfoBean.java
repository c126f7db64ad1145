/*
 * Read-only parameters for a WeChat pay request, all kept as strings, including timestamp and
 * payPrice.
 */
package com.quavolor.leaseforzhu.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数
 */
public class PayInfoBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON field is named package, a Java keyword, so SerializedName maps it onto packagex.
     */
    @SerializedName("package")
    private String packagex;
    private String nonceStr;
    private String timestamp;
    private String sign;
    private String payPrice;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackagex() {
        return packagex;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPayPrice() {
        return payPrice;
    }
}
