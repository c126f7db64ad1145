/*
 * Links the payment screen and its presenter. Each of the two presenter requests reports back to
 * the view through its own pair of success and fail callbacks.
 */
package com.quavolor.leaseforzhu.pay;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.PayInfoBean;

/**
 * 支付
 */
public interface PayOrderContract {
    interface View extends BaseView {

        void getPayInfoSuccess(PayInfoBean bean);

        void getPayInfoFail(String msg);

        void changeH5PayInfoSuccess(PayInfoBean bean);

        void changeH5PayInfoFail(String msg);
    }

    interface Presenter extends BasePresenter {

        void getPayInfo(String outId);

        void changeH5PayInfo(String outId);
    }
}
