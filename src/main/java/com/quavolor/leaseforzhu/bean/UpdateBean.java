/*
 * Version update response: data holds the new version code and name as strings, the changelog
 * text, the download address and whether the update is forced.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 版本更新信息
 */
public class UpdateBean extends RPCObject<UpdateBean.Data> {

    public static class Data {
        private String newVersionCode;
        private String versionName;
        private String newVersionUpdateContent;
        private String newVersionDownloadUrl;
        /**
         * A primitive, so a response without this flag reads as not forced.
         */
        private boolean newForceUpdate;

        public String getNewVersionCode() {
            return newVersionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getNewVersionUpdateContent() {
            return newVersionUpdateContent;
        }

        public String getNewVersionDownloadUrl() {
            return newVersionDownloadUrl;
        }

        public boolean isNewForceUpdate() {
            return newForceUpdate;
        }
    }
}
