/*
 * Fetches one order for the order-detail screen. It calls the same order endpoint the order list
 * uses, but sends only an outId parameter instead of paging values. A code-200 reply is passed
 * whole to getDetailDataSuccess. A server error code or a network failure passes a message string
 * to getDetailDataFail, on the main thread thanks to RxTransformer.
 */
package com.quavolor.leaseforzhu.order.detail;

import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.network.RxTransformer;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 按 outId 获取一个订单的详情
 */
public class OrderDetailPresenter implements OrderDetailContract.Presenter {
    /**
     * The screen that receives the results; it is set once in the constructor and used by every
     * request.
     */
    private final OrderDetailContract.View view;

    public OrderDetailPresenter(OrderDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void getDtailData(String outId) {
        Map<String, String> params = new HashMap<>();
        params.put("outId", outId);
        ApiManager.getInstance().SeviceApi().getOrder(Constant.GET_ORDER, params)
                .compose(RxTransformer.transform())
                .subscribe(new Observer<OrderBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OrderBean bean) {
                        // Only the code is checked; the bean goes to the view even if its data is
                        // empty.
                        if (bean.getCode() == 200) {
                            view.getDetailDataSuccess(bean);
                        } else {
                            view.getDetailDataFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.getDetailDataFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
