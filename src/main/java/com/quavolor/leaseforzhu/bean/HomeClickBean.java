package com.quavolor.leaseforzhu.bean;

public class HomeClickBean {
    private String costumeId;

    public HomeClickBean(String costumeId) {
        this.costumeId = costumeId;
    }

    /**
     * Leaves costumeId null until the setter is called.
     */
    public HomeClickBean() {
    }

    public String getCostumeId() {
        return costumeId;
    }

    public void setCostumeId(String costumeId) {
        this.costumeId = costumeId;
    }
}
