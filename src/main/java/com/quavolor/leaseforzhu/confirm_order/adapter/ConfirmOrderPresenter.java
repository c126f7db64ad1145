/*
 * Runs the screen's two network requests through ApiManager on the io scheduler and delivers
 * results on the Android main thread to the view passed to the constructor. A response with code
 * 200 sends its data to the success callback. Any other code sends the response's message to the
 * fail callback, and a stream error sends the throwable's message there.
 */
package com.quavolor.leaseforzhu.confirm_order.adapter;

import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.AccountBean;
import com.quavolor.leaseforzhu.bean.RPCObject;
import com.quavolor.leaseforzhu.bean.WxKfInfoBean;
import com.quavolor.leaseforzhu.confirm_order.ConfirmOrderContract;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 提交订单的方法处理
 */
public class ConfirmOrderPresenter implements ConfirmOrderContract.Presenter {

    private static final String  TAG = "ConfirmOrderPresenter";

    /**
     * Set once in the constructor; every callback below goes to it.
     */
    private ConfirmOrderContract.View mView;

    public ConfirmOrderPresenter(ConfirmOrderContract.View view) {
        this.mView = view;
    }

    @Override
    public void commitOrder(String costumeDict,String contacts ,String contactsNumber,String contactsAddr,String dramaName,String day,boolean isPay) {
        // The keys are passed with Constant.SET_ORDER to commitOrder; isPay is not among them and
        // only comes back through commitOrderSuccess.
        Map<String,String> requestParams = new HashMap<>();
        requestParams.put("costumeDict",costumeDict);
        requestParams.put("contacts",contacts);
        requestParams.put("contactsNumber",contactsNumber);
        requestParams.put("contactsAddr",contactsAddr);
        requestParams.put("dramaName",dramaName);
        requestParams.put("day",day);
        ApiManager.getInstance()
                .SeviceApi()
                .commitOrder(Constant.SET_ORDER, requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RPCObject<AccountBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RPCObject<AccountBean> jsonBase) {
                        LogUtils.e(TAG,"jsonBase"+jsonBase.getCode());
                        // Only 200 counts as success; for example, a 500 response reaches
                        // commitOrderFail with its getMsg text.
                        if (jsonBase.getCode() == 200) {
                            AccountBean accountBean = jsonBase.getData();
                            mView.commitOrderSuccess(accountBean,isPay);
                        } else {
                            mView.commitOrderFail(jsonBase.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, e.getMessage());
                        // getMessage can be null for some throwables and is passed on unchanged.
                        mView.commitOrderFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 获取客服信息
     */
    @Override
    public void getWxData() {
        ApiManager.getInstance()
                .SeviceApi()
                .getWxKfData(Constant.WXKF_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxKfInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WxKfInfoBean wxKfInfoBean) {
                        // The same 200 rule as in commitOrder applies; getData here is the string
                        // that getWxDataSuccess receives as imgUrl.
                        if (wxKfInfoBean.getCode() == 200) {

                            mView.getWxDataSuccess(wxKfInfoBean.getData());
                        } else {
                            mView.getWxDataFail(wxKfInfoBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike commitOrder's error path, nothing is logged here; only the
                        // message goes to getWxDataFail.
                        mView.getWxDataFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
