/*
 * Gson model of one costume in a list page, the element type CostumeBean carries. It mirrors most
 * of DetailBean's fields, but has no image list and keeps costumeNum as a String where the detail
 * record uses a numeric subCostumeNum.
 */
package com.quavolor.leaseforzhu.bean;

public class CostumeItemBean {

    /**
     * Every field is a String, so counts, stock and price arrive as text and a missing key leaves
     * the field null; callers must parse them before using them as numbers.
     */
    private String costumeNum;
    private String costumePosters;
    private String costumeInventory;
    private String costumeSex;
    private String costumeClass;
    private String costumeName;
    /**
     * Reads the JSON key _id under Gson's default naming, the same key DetailBean uses for its id.
     */
    private String _id;
    private String costumeAddr;
    private String costumeQrcodeAddr;
    /**
     * Price as text from the server; no format or currency is enforced here.
     */
    private String costumePrice;

    public String getCostumePrice() {
        return costumePrice;
    }

    public void setCostumePrice(String costumePrice) {
        this.costumePrice = costumePrice;
    }

    public String getCostumeNum() {
        return costumeNum;
    }

    public void setCostumeNum(String costumeNum) {
        this.costumeNum = costumeNum;
    }
    public String getCostumePosters() {
        return costumePosters;
    }

    public void setCostumePosters(String costumePosters) {
        this.costumePosters = costumePosters;
    }

    public String getCostumeInventory() {
        return costumeInventory;
    }

    public void setCostumeInventory(String costumeInventory) {
        this.costumeInventory = costumeInventory;
    }

    public String getCostumeSex() {
        return costumeSex;
    }

    public void setCostumeSex(String costumeSex) {
        this.costumeSex = costumeSex;
    }

    public String getCostumeClass() {
        return costumeClass;
    }

    public void setCostumeClass(String costumeClass) {
        this.costumeClass = costumeClass;
    }

    public String getCostumeName() {
        return costumeName;
    }

    public void setCostumeName(String costumeName) {
        this.costumeName = costumeName;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCostumeAddr() {
        return costumeAddr;
    }

    public void setCostumeAddr(String costumeAddr) {
        this.costumeAddr = costumeAddr;
    }

    public String getCostumeQrcodeAddr() {
        return costumeQrcodeAddr;
    }

    public void setCostumeQrcodeAddr(String costumeQrcodeAddr) {
        this.costumeQrcodeAddr = costumeQrcodeAddr;
    }

    /**
     * Prints eight of the ten fields; costumeNum and costumePrice are left out, so log output will
     * not show them.
     */
    @Override
    public String toString() {
        return "CostumeItemBean{" +
                "costumePosters='" + costumePosters + '\'' +
                ", costumeInventory='" + costumeInventory + '\'' +
                ", costumeSex='" + costumeSex + '\'' +
                ", costumeClass='" + costumeClass + '\'' +
                ", costumeName='" + costumeName + '\'' +
                ", _id='" + _id + '\'' +
                ", costumeAddr='" + costumeAddr + '\'' +
                ", costumeQrcodeAddr='" + costumeQrcodeAddr + '\'' +
                '}';
    }
}
