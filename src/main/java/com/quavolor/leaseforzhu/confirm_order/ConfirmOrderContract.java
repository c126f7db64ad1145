/*
 * Declares what the confirm-order view and its presenter exchange: the presenter takes order and
 * help-info requests and reports each outcome through a matching success or fail method on the
 * view.
 */
package com.quavolor.leaseforzhu.confirm_order;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.AccountBean;

public interface ConfirmOrderContract {

    interface View extends BaseView {

        // 提交订单成功的回调
        void commitOrderSuccess(AccountBean accountBean,boolean isPay);

        // 提交订单失败的回调
        void commitOrderFail(String msg);

        /**
         * 获取客服信息成功
         *
         * @param imgUrl
         */
        void getWxDataSuccess(String imgUrl);

        /**
         * 获取客服信息失败
         *
         * @param msg
         */
        void getWxDataFail(String msg);
    }

    /**
     * ConfirmOrderPresenter hands isPay back in commitOrderSuccess rather than putting it into the
     * request.
     */
    interface Presenter extends BasePresenter {

        // 提交订单的接口
        void commitOrder(String costumeDict, String contacts, String contactsNumber, String contactsAddr,
                         String dramaName, String day,boolean isPay);

        /**
         * 获取客服信息
         */
        void getWxData();
    }

}
