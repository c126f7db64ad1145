/*
 * Gson model of a costume detail response: a msg string and a code number wrapping a list of
 * DetailBean records, each of which nests its own list of SubCostumeImageMsgBean images. Gson
 * fills the nested types by matching JSON keys to field names, walking from data into each
 * DetailBean and then into subCostumeImageMsg. All three levels are plain getters and setters with
 * a toString for logging. No field is checked or defaulted, so any key missing from the JSON
 * leaves its field null.
 */
package com.quavolor.leaseforzhu.bean;

import java.util.List;

public class CostumeDetailBean {

    /**
     * msg and code sit beside data at the top level; code is Integer, so a response without it
     * yields null rather than 0, and callers comparing it must handle that.
     */
    private String msg;
    private Integer code;
    /**
     * Holds DetailBean records; it is null when the response has no data key and an empty list
     * when the key holds an empty array.
     */
    private List<DetailBean> data;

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

    public List<DetailBean> getData() {
        return data;
    }

    public void setData(List<DetailBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CostumeDetailBean{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * One costume record. Price, inventory and the class id are all held as Strings, so any
     * arithmetic or comparison on them needs parsing first; subCostumeNum is the only numeric
     * field, and it can be null.
     */
    public static class DetailBean {

        private String costumeClass;
        private String costumeAddr;
        private String costumePrice;
        private String costumeSex;
        private Integer subCostumeNum;
        /**
         * With Gson's default naming the JSON key is the field name itself, so this field reads
         * the key _id, underscore included.
         */
        private String _id;
        private String costumeName;
        private String costumeClassId;
        private String costumeInventory;
        private String costumeQrcodeAddr;
        private String costumePosters;
        /**
         * Per-piece image entries for this costume; its size need not match subCostumeNum, since
         * nothing here ties the two together.
         */
        private List<SubCostumeImageMsgBean> subCostumeImageMsg;

        public Integer getSubCostumeNum() {
            return subCostumeNum;
        }

        public void setSubCostumeNum(Integer subCostumeNum) {
            this.subCostumeNum = subCostumeNum;
        }

        public String getCostumeName() {
            return costumeName;
        }

        public void setCostumeName(String costumeName) {
            this.costumeName = costumeName;
        }

        public String getCostumeSex() {
            return costumeSex;
        }

        public void setCostumeSex(String costumeSex) {
            this.costumeSex = costumeSex;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCostumeQrcodeAddr() {
            return costumeQrcodeAddr;
        }

        public void setCostumeQrcodeAddr(String costumeQrcodeAddr) {
            this.costumeQrcodeAddr = costumeQrcodeAddr;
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

        public String getCostumeClassId() {
            return costumeClassId;
        }

        public void setCostumeClassId(String costumeClassId) {
            this.costumeClassId = costumeClassId;
        }

        public String getCostumeClass() {
            return costumeClass;
        }

        public void setCostumeClass(String costumeClass) {
            this.costumeClass = costumeClass;
        }

        public String getCostumeAddr() {
            return costumeAddr;
        }

        public void setCostumeAddr(String costumeAddr) {
            this.costumeAddr = costumeAddr;
        }

        public List<SubCostumeImageMsgBean> getSubCostumeImageMsg() {
            return subCostumeImageMsg;
        }

        public void setSubCostumeImageMsg(List<SubCostumeImageMsgBean> subCostumeImageMsg) {
            this.subCostumeImageMsg = subCostumeImageMsg;
        }

        public String getCostumePrice() {
            return costumePrice;
        }

        public void setCostumePrice(String costumePrice) {
            this.costumePrice = costumePrice;
        }

        /**
         * Lists every field of the record, including the nested image list, whose elements print
         * through their own toString.
         */
        @Override
        public String toString() {
            return "DetailBean{" +
                    "subCostumeNum=" + subCostumeNum +
                    ", costumeName='" + costumeName + '\'' +
                    ", costumeSex='" + costumeSex + '\'' +
                    ", _id='" + _id + '\'' +
                    ", costumeQrcodeAddr='" + costumeQrcodeAddr + '\'' +
                    ", costumePosters='" + costumePosters + '\'' +
                    ", costumeInventory='" + costumeInventory + '\'' +
                    ", costumeClassId='" + costumeClassId + '\'' +
                    ", costumeClass='" + costumeClass + '\'' +
                    ", costumeAddr='" + costumeAddr + '\'' +
                    ", costumePrice='" + costumePrice + '\'' +
                    ", subCostumeImageMsg=" + subCostumeImageMsg +
                    '}';
        }

        /**
         * One image entry with an id, a url and a name, all Strings as read from the JSON.
         */
        public static class SubCostumeImageMsgBean {

            private String id;
            private String url;
            private String name;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "SubCostumeImageMsgBean{" +
                        "url='" + url + '\'' +
                        ", id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }
        }
    }
}
