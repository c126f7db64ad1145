package com.quavolor.leaseforzhu.login;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;

/**
 * clientLogin is positional. Callers pass either WeChat nickName, unionID and avatarUrl, or a name
 * and password with empty extras.
 */
public interface LoginContract {
    //view
    interface View extends BaseView{
        // 微信 openid 登录
        void LoginSuccess(String nickName, String unionID, String avatarUrl );
        void LoginFail(String message);
        // 客户端登录
        void clientLoginSuccess(String phone, String result, String nickName, String unionID, String avatarUrl);
        void clientLoginFail(String error);
    }

    interface Presenter extends BasePresenter {
        void loginWx();
        // 客户端登录
        void clientLogin(String name, String psw, String avatarUrl, String temp);
    }
}
