/*
 * List response whose data entries each carry an enterprise _id, name and logo; code and msg come
 * from RPCMessage through RPCDataList.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 企业列表
 */
public class EnterPriseBean extends RPCDataList<EnterPriseBean.DataDTO> {

    public static class DataDTO {
        private String _id;
        private String name;
        private String logo;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
