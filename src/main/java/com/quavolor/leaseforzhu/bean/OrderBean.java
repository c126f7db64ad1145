/*
 * Gson model of a page of order records: paging numbers read from hyphenated keys, a code, a msg,
 * a server time and a list of DataBean orders. Each DataBean carries contact details, money totals
 * as text, payment flags and a list of BindCostumeListBean entries naming the costumes the order
 * takes out. Gson fills the three levels by matching keys to field names, so the classes hold no
 * logic beyond getters and setters.
 */
package com.quavolor.leaseforzhu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderBean {

    /**
     * Unlike CostumeBean, the paging numbers here are primitive ints, so a missing X-Per-Page,
     * X-Total or X-Page key reads as 0 and cannot be told apart from a real zero.
     */
    @SerializedName("X-Per-Page")
    private int XPerPage;
    private Boolean extra_data;
    @SerializedName("X-Total")
    private int XTotal;
    @SerializedName("X-Page")
    private int XPage;
    /**
     * code, msg and serverTime share the top level with data; serverTime is a long that reads 0
     * when absent, and its unit is whatever the server sends.
     */
    private int code;
    private String msg;
    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Declared after the serverTime accessors; field order makes no difference to Gson, which
     * matches by name. The list is null when the data key is missing.
     */
    private List<DataBean> data;

    public Boolean getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(Boolean extra_data) {
        this.extra_data = extra_data;
    }

    public int getXPerPage() {
        return XPerPage;
    }

    public void setXPerPage(int XPerPage) {
        this.XPerPage = XPerPage;
    }

    public int getXTotal() {
        return XTotal;
    }

    public void setXTotal(int XTotal) {
        this.XTotal = XTotal;
    }

    public int getXPage() {
        return XPage;
    }

    public void setXPage(int XPage) {
        this.XPage = XPage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order. Only day, createTimeStamp and the two payment flags are primitives; prices,
     * totals, status and ids are Strings, so absent keys give null for those but 0 or false for
     * the primitives.
     */
    public static class DataBean {
        private int day;
        private String contacts;
        /**
         * The creation moment arrives twice, as the preformatted createTime String and as the long
         * createTimeStamp; they are set independently, so nothing here keeps them consistent.
         */
        private String createTime;
        private String dramaName;
        private String contactsNumber;
        private long createTimeStamp;
        /**
         * rinsePrice, totalPrice, totalRent and totalDeposit are text amounts; nothing here
         * computes totalPrice from the others, so each value is exactly what the server sent.
         */
        private String rinsePrice;
        private String totalPrice;
        private String contactsAddr;
        private String outId;
        /**
         * status is free text from the server; this class enforces no set of allowed values.
         */
        private String status;
        /**
         * payActive and payStatus are separate flags, each false when its key is absent; the class
         * does not relate them to status.
         */
        private boolean payActive;
        private boolean payStatus;
        private String totalRent;
        private String totalDeposit;
        /**
         * Costumes bound to the order; each entry names one costume and how many were taken out.
         */
        private List<BindCostumeListBean> bindCostumeList;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isPayActive() {
            return payActive;
        }

        public void setPayActive(boolean payActive) {
            this.payActive = payActive;
        }

        public boolean isPayStatus() {
            return payStatus;
        }

        public void setPayStatus(boolean payStatus) {
            this.payStatus = payStatus;
        }

        public String getOutId() {
            return outId;
        }

        public void setOutId(String outId) {
            this.outId = outId;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public long getCreateTimeStamp() {
            return createTimeStamp;
        }

        public void setCreateTimeStamp(long createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getRinsePrice() {
            return rinsePrice;
        }

        public void setRinsePrice(String rinsePrice) {
            this.rinsePrice = rinsePrice;
        }

        public String getContactsNumber() {
            return contactsNumber;
        }

        public void setContactsNumber(String contactsNumber) {
            this.contactsNumber = contactsNumber;
        }

        public String getDramaName() {
            return dramaName;
        }

        public void setDramaName(String dramaName) {
            this.dramaName = dramaName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public List<BindCostumeListBean> getBindCostumeList() {
            return bindCostumeList;
        }

        public void setBindCostumeList(List<BindCostumeListBean> bindCostumeList) {
            this.bindCostumeList = bindCostumeList;
        }

        public String getTotalDeposit() {
            return totalDeposit;
        }

        public void setTotalDeposit(String totalDeposit) {
            this.totalDeposit = totalDeposit;
        }

        public String getTotalRent() {
            return totalRent;
        }

        public void setTotalRent(String totalRent) {
            this.totalRent = totalRent;
        }

        /**
         * One costume line of an order: name, id, poster, the outNum count as an int that reads 0
         * when absent, and the names of the sub-pieces included.
         */
        public static class BindCostumeListBean {

            private String costumeName;
            private int outNum;
            private String costumeId;
            private List<String> subCostumeNameList;
            private String costumePosters;

            public String getCostumePosters() {
                return costumePosters;
            }

            public void setCostumePosters(String costumePosters) {
                this.costumePosters = costumePosters;
            }

            public String getCostumeName() {
                return costumeName;
            }

            public void setCostumeName(String costumeName) {
                this.costumeName = costumeName;
            }

            public String getCostumeId() {
                return costumeId;
            }

            public void setCostumeId(String costumeId) {
                this.costumeId = costumeId;
            }

            public int getOutNum() {
                return outNum;
            }

            public void setOutNum(int outNum) {
                this.outNum = outNum;
            }

            public List<String> getSubCostumeNameList() {
                return subCostumeNameList;
            }

            public void setSubCostumeNameList(List<String> subCostumeNameList) {
                this.subCostumeNameList = subCostumeNameList;
            }

            /**
             * Prints name, count, sub-piece names and id, but not costumePosters.
             */
            @Override
            public String toString() {
                return "BindCostumeListBean{" +
                        "costumeName='" + costumeName + '\'' +
                        ", outNum=" + outNum +
                        ", subCostumeNameList=" + subCostumeNameList +
                        ", costumeId=" + costumeId +
                        '}';
            }
        }
    }
}
