/*
 * Runs the two payment-info requests for the payment screen and reports the results back to the
 * view. Each method serializes a small request bean with Gson and posts it as a JSON body to
 * Constant.PAY_INFO. The call runs on the IO scheduler and its results are delivered on the
 * Android main thread, so view callbacks can touch widgets directly. A response code of 200 counts
 * as success and passes the data on. Any other code passes the server message to the matching fail
 * callback.
 */
package com.quavolor.leaseforzhu.pay;

import com.google.gson.Gson;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.ChangeH5Bean;
import com.quavolor.leaseforzhu.bean.PayBean;
import com.quavolor.leaseforzhu.bean.PayInfoBean;
import com.quavolor.leaseforzhu.bean.RPCObject;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 支付
 */
public class PayOderPresenter implements PayOrderContract.Presenter {

    private final static String TAG = PayOderPresenter.class.getSimpleName();

    /**
     * Set once in the constructor; it receives the result callbacks of both requests.
     */
    private PayOrderContract.View mView;

    public PayOderPresenter(PayOrderContract.View view) {
        mView = view;
    }

    /**
     * 获取支付信息
     */
    @Override
    public void getPayInfo(String outId) {
        PayBean payBean = new PayBean();
        payBean.setOutId(outId);
        String payJson = new Gson().toJson(payBean);
        // The body is sent as JSON with UTF-8, so the server receives the bean's fields under the
        // names Gson writes for them.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payJson);
        // The IO scheduler keeps the network call off the main thread, and observeOn moves onNext
        // and onError back onto it before the view is called.
        ApiManager.getInstance().SeviceApi().getPayOrderInfo(Constant.PAY_INFO, jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RPCObject<PayInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    /**
                     * * onNext()方法对返回数据的操作，在此方法中解析数据
                     */
                    @Override
                    public void onNext(RPCObject<PayInfoBean> rpcObject) {
                        // Only code 200 is success, and getData is handed to the view exactly as
                        // returned.
                        if (rpcObject.getCode() == 200) {
                            mView.getPayInfoSuccess(rpcObject.getData());
                        } else {
                            LogUtils.e(TAG, rpcObject.getMsg());
                            mView.getPayInfoFail(rpcObject.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    /**
                     * * 网络请求失败时调用
                     */
                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing failures arrive here instead of in onNext. The
                        // view gets the exception message through the same fail callback it uses
                        // for server errors.
                        LogUtils.e(TAG, e.getMessage());
                        mView.getPayInfoFail(e.getMessage());
                    }
                });
    }

    /**
     * H5支付跳转参数
     */
    @Override
    public void changeH5PayInfo(String id) {
        // Same request shape as getPayInfo, but the id goes in a ChangeH5Bean and is sent to the
        // same Constant.PAY_INFO path through a different API method.
        ChangeH5Bean changeH5Bean = new ChangeH5Bean();
        changeH5Bean.setId(id);
        String changeJson = new Gson().toJson(changeH5Bean);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), changeJson);
        ApiManager.getInstance().SeviceApi().changeH5PayOrderInfo(Constant.PAY_INFO, jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RPCObject<PayInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    /**
                     * * onNext()方法对返回数据的操作，在此方法中解析数据
                     */
                    @Override
                    public void onNext(RPCObject<PayInfoBean> rpcObject) {
                        if (rpcObject.getCode() == 200) {
                            mView.changeH5PayInfoSuccess(rpcObject.getData());
                        } else {
                            LogUtils.e(TAG, rpcObject.getMsg());
                            mView.changeH5PayInfoFail(rpcObject.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    /**
                     * * 网络请求失败时调用
                     */
                    @Override
                    public void onError(Throwable e) {
                        // This error path only logs. Neither changeH5PayInfo callback runs, so the
                        // view gets no notice of a network failure.
                        LogUtils.e(TAG, e.getMessage());
                    }
                });
    }


}
