/*
 * Maps the cart list response: a status code and message, paging counts and a list of CartItemBean
 * rows, each describing one costume in the cart. Hyphenated keys such as X-Total are not legal
 * Java names, so @SerializedName binds them to fields, while every other field takes its JSON key
 * from its own name. Accessors only; nothing is validated or computed.
 */
package com.quavolor.leaseforzhu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
购物车列表信息
 */
public class CartBean {

    /**
     * code : 200
     * data : [{"_id":"5ebe4f4f5547ead9c122eca1","costumeAddr":"中世纪/爵士素锦齐胸襦裙","costumePosters":"JST/assets/img/costume/ZSJ_JSZHJ/ZSJ_JSZHJ_1.jpg","costumeName":"爵士素锦齐胸襦裙","costumeClass":"中世纪","costumeSex":"女款","costumeNum":1,"costumeQrcodeAddr":"JST/assets/img/qrcode/ZSJ_JSZHJ.png","costumeInventory":"已预定1-2次","number":null,"isDelete":false,"isOk":true,"day":0,"costumeSaveAddr":"ZSJ_JSZHJ","isChecked":false,"costumeQrcodeSaveAddr":"ZSJ_JSZHJ.png","subCostumeNameList":null}]
     * extra_data : false
     * X-Total : 1
     * X-Per-Page : 16
     */

    @SerializedName("X-Page")
    private Integer XPage;
    private String msg;
    /**
     * An Integer here, so a success check compares numbers, e.g.
     * Integer.valueOf(200).equals(getCode()), which also copes with a null code.
     */
    private Integer code;
    /**
     * The key is extra_data with an underscore, matching the sample; BulletinBean uses extraData
     * instead.
     */
    private Boolean extra_data;
    /**
     * Without the annotation Gson would look for a key named XTotal and leave this null.
     */
    @SerializedName("X-Total")
    private Integer XTotal;
    @SerializedName("X-Per-Page")
    private Integer XPerPage;
    /**
     * Null when the response has no data key; the sample holds one row.
     */
    private List<CartItemBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Boolean getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(Boolean extra_data) {
        this.extra_data = extra_data;
    }

    public Integer getXPage() {
        return XPage;
    }

    public void setXPage(Integer XPage) {
        this.XPage = XPage;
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

    public List<CartItemBean> getData() {
        return data;
    }

    public void setData(List<CartItemBean> data) {
        this.data = data;
    }

    /**
     * One costume row; its fields follow the sample keys one for one.
     */
    public static class CartItemBean {

        /**
         * _id : 5ebe4f4f5547ead9c122eca1
         * costumeAddr : 中世纪/爵士素锦齐胸襦裙
         * costumePosters : JST/assets/img/costume/ZSJ_JSZHJ/ZSJ_JSZHJ_1.jpg
         * costumeName : 爵士素锦齐胸襦裙
         * costumeClass : 中世纪
         * costumeSex : 女款
         * costumeNum : 1
         * costumeQrcodeAddr : JST/assets/img/qrcode/ZSJ_JSZHJ.png
         * costumeInventory : 已预定1-2次
         * number : null
         * isDelete : false
         * isOk : true
         * day : 0
         * costumeSaveAddr : ZSJ_JSZHJ
         * isChecked : false
         * costumeQrcodeSaveAddr : ZSJ_JSZHJ.png
         * subCostumeNameList : null
         */

        private String _id;
        private String costumeAddr;
        /**
         * Poster and QR code addresses are relative paths in the sample, with no host part.
         */
        private String costumePosters;
        private String costumeName;
        private String costumeClass;
        private String costumeSex;
        /**
         * Wrapper types let a JSON null stay null; the sample sends number as null, which an int
         * field could not represent.
         */
        private Integer costumeNum;
        private String costumeQrcodeAddr;
        /**
         * Display text in the sample, not a count.
         */
        private String costumeInventory;
        private Integer number;
        private Boolean isDelete;
        private Boolean isOk;
        /**
         * Primitive int, so it reads 0 when unset; the sample also sends 0.
         */
        private int day;
        private String costumeSaveAddr;
        /**
         * Primitive boolean, so it reads false when unset; its accessors are isChecked and
         * setChecked, unlike the Boolean flags beside it, whose getters are getDelete and getOk.
         */
        private boolean isChecked;
        private String costumeQrcodeSaveAddr;
        /**
         * Null in the sample, so callers need a null check before iterating.
         */
        private List<String> subCostumeNameList;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public Boolean getDelete() {
            return isDelete;
        }

        public void setDelete(Boolean delete) {
            isDelete = delete;
        }

        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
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

        public String getCostumeSaveAddr() {
            return costumeSaveAddr;
        }

        public void setCostumeSaveAddr(String costumeSaveAddr) {
            this.costumeSaveAddr = costumeSaveAddr;
        }

        public Boolean getOk() {
            return isOk;
        }

        public void setOk(Boolean ok) {
            isOk = ok;
        }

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

        public String getCostumeClass() {
            return costumeClass;
        }

        public void setCostumeClass(String costumeClass) {
            this.costumeClass = costumeClass;
        }

        public Integer getCostumeNum() {
            return costumeNum;
        }

        public void setCostumeNum(Integer costumeNum) {
            this.costumeNum = costumeNum;
        }

        public String getCostumeSex() {
            return costumeSex;
        }

        public void setCostumeSex(String costumeSex) {
            this.costumeSex = costumeSex;
        }

        public String getCostumeQrcodeSaveAddr() {
            return costumeQrcodeSaveAddr;
        }

        public void setCostumeQrcodeSaveAddr(String costumeQrcodeSaveAddr) {
            this.costumeQrcodeSaveAddr = costumeQrcodeSaveAddr;
        }

        public String getCostumeQrcodeAddr() {
            return costumeQrcodeAddr;
        }

        public void setCostumeQrcodeAddr(String costumeQrcodeAddr) {
            this.costumeQrcodeAddr = costumeQrcodeAddr;
        }

        public String getCostumeInventory() {
            return costumeInventory;
        }

        public void setCostumeInventory(String costumeInventory) {
            this.costumeInventory = costumeInventory;
        }

        public List<String> getSubCostumeNameList() {
            return subCostumeNameList;
        }

        public void setSubCostumeNameList(List<String> subCostumeNameList) {
            this.subCostumeNameList = subCostumeNameList;
        }
    }
}
