/*
 * Shows the current user's orders in a list and lets the user contact customer service from any
 * row. loadOrders runs when the view is built, on each pull-to-refresh and each time the fragment
 * is shown again. Each run fetches page 1 with 100 per page, so at most the first 100 orders
 * appear. A code-200 reply hands the server time and the orders to OrderAdapter and toggles the
 * empty-state view. Any failure shows a Toast, and the refresh indicator is ended on both paths.
 * The customer-service action fetches contact data and opens a WxInfoDialog.
 */
package com.quavolor.leaseforzhu.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.chanven.lib.cptr.HfRefreshLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.bean.WxKfInfoBean;
import com.quavolor.leaseforzhu.home.WxInfoDialog;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.network.RxTransformer;
import com.quavolor.leaseforzhu.order.adapter.OrderAdapter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * "订单" tab：当前用户的订单，下拉刷新；联系客服打开客服二维码
 */
public class OrderFragment extends BaseFragment {
    /**
     * Created in onCreateView and reused for every reload, so each setData replaces what the list
     * shows.
     */
    private OrderAdapter adapter;
    private HfRefreshLayout hfrlOrder;
    private View rlNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        rlNoData = view.findViewById(R.id.rl_no_data);
        hfrlOrder = view.findViewById(R.id.hfrl_order);
        // Each pull-down starts a fresh request; refreshComplete in the observer ends the spinner.
        hfrlOrder.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOrders();
            }
        });
        adapter = new OrderAdapter(getContext(), getActivity());
        // The row's outId is ignored; every row opens the same customer-service contact.
        adapter.setOnItemAskKFListener(outId -> showCustomerService());
        ((ListView) view.findViewById(R.id.lv_order)).setAdapter(adapter);
        loadOrders();
        return view;
    }

    /**
     * Called when a fragment transaction hides or shows this fragment; onCreateView is not rerun
     * then, so orders are reloaded here each time the tab becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadOrders();
        }
    }

    private void loadOrders() {
        // Values are strings because the request takes a Map<String, String>; only page 1 is ever
        // asked for.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("per_page", "100");
        ApiManager.getInstance().SeviceApi().getOrder(Constant.GET_ORDER, params)
                .compose(RxTransformer.transform())
                .subscribe(new Observer<OrderBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OrderBean bean) {
                        // Called before the code check so the pull-to-refresh spinner also stops
                        // when the server returns an error code.
                        hfrlOrder.refreshComplete();
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            // The server time is set before setData, so the time is in place when
                            // the new rows are handed to the adapter.
                            adapter.setServerTime(bean.getServerTime());
                            adapter.setData(bean.getData());
                            // The empty-state view shows only for a successful empty list; on an
                            // error the previous rows and state stay.
                            rlNoData.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure also ends the spinner, otherwise the pull-to-refresh
                        // indicator would keep spinning.
                        hfrlOrder.refreshComplete();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showCustomerService() {
        ApiManager.getInstance().SeviceApi().getWxKfData(Constant.WXKF_INFO)
                .compose(RxTransformer.transform())
                .subscribe(new Observer<WxKfInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WxKfInfoBean bean) {
                        // Only code 200 opens the dialog; the whole data field is passed to
                        // WxInfoDialog as it is.
                        if (bean.getCode() == 200) {
                            WxInfoDialog.newInstance(bean.getData()).show(getActivity().getSupportFragmentManager(), "wx_pop");
                        } else {
                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
