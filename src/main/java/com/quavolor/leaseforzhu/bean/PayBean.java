/*
 * Holds one outId string, the same key that order records carry.
 */
package com.quavolor.leaseforzhu.bean;

public class PayBean {
    private String outId;

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }
}
