/*
 * Sends the home screen's network requests through the ApiManager service. Each one passes through
 * RxUtils.observableIO2Main(context) before its result is handled, and each result is routed to
 * the view. A response code of 200 calls the success callback with the response data. Any other
 * code calls the failure callback with the response message. A stream error calls the failure
 * callback with the exception message. The presenter keeps the context only for that transform,
 * and the view only to report results.
 */
package com.quavolor.leaseforzhu.home;

import android.content.Context;

import com.ixronia.appupdate.utils.LogUtil;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.ClassItemBean;
import com.quavolor.leaseforzhu.bean.WxKfInfoBean;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.network.RxUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class HomePresenter implements HomeContract.Presenter {

    private static final String TAG = "HomePresenter";
    private Context context;
    private HomeContract.View mView;


    public HomePresenter(Context context, HomeContract.View view) {
        this.context = context;
        this.mView = view;

    }

    @Override
    public void getCostumesData(String category, int time, int size) {

    }

    @Override
    public void getTabsData() {

        // The category request takes Constant.CLASS_ITEMS as its argument.
        ApiManager.getInstance().SeviceApi()
                .doClassItems(Constant.CLASS_ITEMS)
                .compose(RxUtils.observableIO2Main(context))
                .subscribe(new Observer<ClassItemBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClassItemBean classItemBean) {
                        // Logs the data before the code check, so failed responses are logged too.
                        LogUtil.e(TAG, "doClassItems classItemBean ===" + String.valueOf(classItemBean.getData()));
                        // Only code 200 counts as success. A response with code 500, for example,
                        // sends its getMsg text to getTabsDataFail and its data is dropped.
                        if (classItemBean.getCode() == 200) {
                            mView.getTabsDataSuccess(classItemBean.getData());
                        } else {
                            mView.getTabsDataFail(classItemBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told before the message is logged, and the message is passed
                        // on as the exception gives it.
                        mView.getTabsDataFail(e.getMessage());
                        LogUtil.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getWxData() {
        ApiManager.getInstance().SeviceApi()
                .getWxKfData(Constant.WXKF_INFO)
                .compose(RxUtils.observableIO2Main(context))
                .subscribe(new Observer<WxKfInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WxKfInfoBean wxKfInfoBean) {
                        // The same rule as for tabs applies: on code 200 the data is the image
                        // address passed to getWxDataSuccess.
                        if (wxKfInfoBean.getCode() == 200) {
                            mView.getWxDataSuccess(wxKfInfoBean.getData());
                        } else {
                            mView.getWxDataFail(wxKfInfoBean.getMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getWxDataFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
