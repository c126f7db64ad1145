package com.quavolor.leaseforzhu.account;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.AccountBean;
import com.quavolor.leaseforzhu.bean.BeforePrize;

/**
 * Calls between the checkout screen and its presenter.
 */
public interface AccountContract {
    interface View extends BaseView{
        void commitOrderSuccess(AccountBean accountBean);
        void commitOrderFail(String msg);
        void getBeforePrizeSuccess(BeforePrize beforePrize);
        void getBeforePrizeFail(String msg);
    }
    interface Presenter extends BasePresenter{
        /**
         * costumeDict is the JSON object of item id to quantity. day is the rental length as a
         * decimal string.
         */
        void commitOrder(String costumeDict,String userName,String user_phone,String user_address,String cast_name,String day);
        /**
         * Takes the same costumeDict and day format as commitOrder, but returns only the price
         * figures.
         */
        void getBeforePrice(String costumeDict,String day);
    }
}
