/*
 * Pairs the order-detail screen's success and failure callbacks with a presenter request that
 * loads an order by its outId.
 */
package com.quavolor.leaseforzhu.order.detail;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.OrderBean;

public interface OrderDetailContract {
    interface View extends BaseView {
        void getDetailDataSuccess(OrderBean bean);
        void getDetailDataFail(String msg);
    }

    interface Presenter extends BasePresenter {

        void getDtailData(String outId);
    }
}
