package com.quavolor.leaseforzhu.login;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;

/**
 * clientLogin is positional. Callers pass the user's nickName, unionID and avatarUrl, then a phone
 * number that the request does not send.
 */
public interface LoginContract {
    //view
    interface View extends BaseView{
        // 微信 openid 登录
        void LoginSuccess(String nickName, String unionID, String avatarUrl );
        void LoginFail(String message);
        // 客户端登录
        void clientLoginSuccess(String phone, String token, String nickName, String unionID, String avatarUrl);
        void clientLoginFail(String error);
    }

    interface Presenter extends BasePresenter {
        void loginWx();
        // 客户端登录
        void clientLogin(String nickName, String unionID, String avatarUrl, String phoneNumber);
    }
}
