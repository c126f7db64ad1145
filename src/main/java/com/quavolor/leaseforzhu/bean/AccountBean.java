/*
 * Holds one account record from the server as a plain data object: one private field per key of
 * the sample JSON in the class comment, plus outPerson, which the sample lacks. Each field has a
 * getter and setter, the pay object maps to the nested PayBean, and toString prints every field.
 * Setters store values as given; nothing is validated or derived.
 */
package com.quavolor.leaseforzhu.bean;

import java.util.List;

public class AccountBean {


    /**
     * _id : 20200528160232358
     * appOrder : true
     * auto_commit : false
     * bindCostumeList : ["5ec623395547ead9c1e78da0-5e98b0f15547ead9c1e7ce78"]
     * contacts : 1
     * contactsAddr : 1
     * contactsNumber : 1
     * createTime : 20200528160232
     * dramaName : 1
     * initPrice : true
     * initRinsePrice : 10
     * initTotalDeposit : 100
     * initTotalRent : 1000
     * initTotalSell : 0
     * isDelete : false
     * isModifyPrice : false
     * isOk : false
     * outId : 5eab1363008defc640ede1f2
     * outNo : 2005281730
     * outUserId : 5ea65b54e067e5bb01573b16
     * pay : {"prepayid":"1"}
     * rinsePrice : 10
     * status : 10
     * totalDeposit : 100
     * totalNum : 1
     * totalRent : 1000
     * totalSell : 0
     */

    private String _id;
    /**
     * Flags use Boolean rather than boolean, so an unset flag reads as null, and unboxing it in a
     * boolean condition then throws NullPointerException.
     */
    private Boolean appOrder;
    private Boolean auto_commit;
    private String contacts;
    private String contactsAddr;
    private String contactsNumber;
    /**
     * Kept as a String; the sample's 14-digit value would not fit in an int, whose maximum has 10
     * digits.
     */
    private String createTime;
    private String dramaName;
    private Boolean initPrice;
    /**
     * Amounts are primitive int, so an unset amount reads 0 and cannot be told apart from a real
     * zero; the sample gives 10, 100, 1000 and 0.
     */
    private int initRinsePrice;
    private int initTotalDeposit;
    private int initTotalRent;
    private int initTotalSell;
    private Boolean isDelete;
    private Boolean isModifyPrice;
    private Boolean isOk;
    private String outId;
    /**
     * An int holds at most 2147483647; the sample value 2005281730 fits with 142201917 to spare.
     */
    private int outNo;
    private String outPerson;
    private String outUserId;
    /**
     * Null when unset, so getPay().getPrepayid() needs a null check first.
     */
    private PayBean pay;
    private int rinsePrice;
    /**
     * Declared as String while the sample shows 10, so comparisons are textual, e.g.
     * "10".equals(getStatus()).
     */
    private String status;
    private int totalDeposit;
    private int totalNum;
    private int totalRent;
    private int totalSell;
    /**
     * Null when unset; the sample holds a single string entry.
     */
    private List<String> bindCostumeList;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Boolean getAppOrder() {
        return appOrder;
    }

    public void setAppOrder(Boolean appOrder) {
        this.appOrder = appOrder;
    }

    public Boolean getAuto_commit() {
        return auto_commit;
    }

    public void setAuto_commit(Boolean auto_commit) {
        this.auto_commit = auto_commit;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<String> getBindCostumeList() {
        return bindCostumeList;
    }

    public void setBindCostumeList(List<String> bindCostumeList) {
        this.bindCostumeList = bindCostumeList;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsAddr() {
        return contactsAddr;
    }

    public void setContactsAddr(String contactsAddr) {
        this.contactsAddr = contactsAddr;
    }

    public String getContactsNumber() {
        return contactsNumber;
    }

    public void setContactsNumber(String contactsNumber) {
        this.contactsNumber = contactsNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDramaName() {
        return dramaName;
    }

    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
    }

    public Boolean getInitPrice() {
        return initPrice;
    }

    public void setInitPrice(Boolean initPrice) {
        this.initPrice = initPrice;
    }

    public int getInitRinsePrice() {
        return initRinsePrice;
    }

    public void setInitRinsePrice(int initRinsePrice) {
        this.initRinsePrice = initRinsePrice;
    }

    public int getInitTotalDeposit() {
        return initTotalDeposit;
    }

    public void setInitTotalDeposit(int initTotalDeposit) {
        this.initTotalDeposit = initTotalDeposit;
    }

    public int getInitTotalRent() {
        return initTotalRent;
    }

    public void setInitTotalRent(int initTotalRent) {
        this.initTotalRent = initTotalRent;
    }

    public int getInitTotalSell() {
        return initTotalSell;
    }

    public void setInitTotalSell(int initTotalSell) {
        this.initTotalSell = initTotalSell;
    }

    /**
     * The is-prefixed flags get accessors without the prefix (getDelete, getModifyPrice, getOk),
     * while toString prints them under their field names.
     */
    public Boolean getDelete() {
        return isDelete;
    }

    public void setDelete(Boolean delete) {
        isDelete = delete;
    }

    public Boolean getModifyPrice() {
        return isModifyPrice;
    }

    public void setModifyPrice(Boolean modifyPrice) {
        isModifyPrice = modifyPrice;
    }

    public Boolean getOk() {
        return isOk;
    }

    public void setOk(Boolean ok) {
        isOk = ok;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public int getOutNo() {
        return outNo;
    }

    public void setOutNo(int outNo) {
        this.outNo = outNo;
    }

    public String getOutPerson() {
        return outPerson;
    }

    public void setOutPerson(String outPerson) {
        this.outPerson = outPerson;
    }

    public String getOutUserId() {
        return outUserId;
    }

    public void setOutUserId(String outUserId) {
        this.outUserId = outUserId;
    }

    public PayBean getPay() {
        return pay;
    }

    public void setPay(PayBean pay) {
        this.pay = pay;
    }

    public int getRinsePrice() {
        return rinsePrice;
    }

    public void setRinsePrice(int rinsePrice) {
        this.rinsePrice = rinsePrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(int totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalRent() {
        return totalRent;
    }

    public void setTotalRent(int totalRent) {
        this.totalRent = totalRent;
    }

    public int getTotalSell() {
        return totalSell;
    }

    public void setTotalSell(int totalSell) {
        this.totalSell = totalSell;
    }


    /**
     * Maps the nested pay object, which in the sample carries only a prepayid string.
     */
    public static class PayBean {
        /**
         * prepayid : 1
         */

        private String prepayid;

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        /**
         * Prints prepayid in quotes; a null value shows as 'null'.
         */
        @Override
        public String toString() {
            return "PayBean{" +
                    "prepayid='" + prepayid + '\'' +
                    '}';
        }
    }

    /**
     * String concatenation prints null references as null, so unset fields never make this fail;
     * pay prints through PayBean.toString and bindCostumeList through the list's own toString. The
     * print order differs from declaration order, with bindCostumeList placed after auto_commit.
     */
    @Override
    public String toString() {
        return "AccountBean{" +
                "_id='" + _id + '\'' +
                ", appOrder=" + appOrder +
                ", auto_commit=" + auto_commit +
                ", bindCostumeList=" + bindCostumeList +
                ", contacts='" + contacts + '\'' +
                ", contactsAddr='" + contactsAddr + '\'' +
                ", contactsNumber='" + contactsNumber + '\'' +
                ", createTime='" + createTime + '\'' +
                ", dramaName='" + dramaName + '\'' +
                ", initPrice=" + initPrice +
                ", initRinsePrice=" + initRinsePrice +
                ", initTotalDeposit=" + initTotalDeposit +
                ", initTotalRent=" + initTotalRent +
                ", initTotalSell=" + initTotalSell +
                ", isDelete=" + isDelete +
                ", isModifyPrice=" + isModifyPrice +
                ", isOk=" + isOk +
                ", outId='" + outId + '\'' +
                ", outNo=" + outNo +
                ", outPerson='" + outPerson + '\'' +
                ", outUserId='" + outUserId + '\'' +
                ", pay=" + pay +
                ", rinsePrice=" + rinsePrice +
                ", status='" + status + '\'' +
                ", totalDeposit=" + totalDeposit +
                ", totalNum=" + totalNum +
                ", totalRent=" + totalRent +
                ", totalSell=" + totalSell +
                '}';
    }
}
