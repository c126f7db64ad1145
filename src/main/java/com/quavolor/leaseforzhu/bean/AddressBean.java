/*
 * Holder for one delivery address: an _id and userId, the contact name, phone, address text,
 * dramaName and a default flag. It has only plain getters and setters with no checks, so any
 * string may be null.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 收货地址
 */
public class AddressBean {
    private String _id;
    private String userId;
    private String contact;
    private String phone;
    private String address;
    private String dramaName;
    /**
     * A primitive boolean, so an address whose flag was never set reads as not default.
     */
    private boolean isDefault;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDramaName() {
        return dramaName;
    }

    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
