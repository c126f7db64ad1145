/*
 * Login response whose data carries a token and a nested UserDataBean. A caller reaches the phone
 * through getData().getUserData().getPhone(), and any link in that chain may be null.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 登录返回：token 与用户信息
 */
public class LoginBean extends RPCObject<LoginBean.DataBean> {

    public static class DataBean {
        private String token;
        private UserDataBean userData;

        public String getToken() {
            return token;
        }

        public UserDataBean getUserData() {
            return userData;
        }
    }

    public static class UserDataBean {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
