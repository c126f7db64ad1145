/*
 * Declares the view callbacks and the presenter entry point for logging in to the chat service
 * with a unionID, which reports either a bean or error text.
 */
package com.quavolor.leaseforzhu.hx_login;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.bean.HxLoginBean;

public interface MainContract {

    //view
    interface View{
        //调取环信登录结果
        void doHxLoginSuccess(HxLoginBean loginBean);

        //调取环信登录错误
        void doHxLoginFail(String error);
    }

    interface Presenter extends BasePresenter {
        void doHxLogin(String unionID);
    }

}
