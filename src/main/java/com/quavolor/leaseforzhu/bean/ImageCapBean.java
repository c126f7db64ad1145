/*
 * Object response whose data is a DataBean with read-only image and captchaKey strings, each null
 * when the server leaves it out.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 图形验证码：image 为 base64（可带 data:...;base64, 前缀），captchaKey 随短信请求回传
 */
public class ImageCapBean extends RPCObject<ImageCapBean.DataBean> {

    public static class DataBean {
        private String image;
        private String captchaKey;

        public String getImage() {
            return image;
        }

        public String getCaptchaKey() {
            return captchaKey;
        }
    }
}
