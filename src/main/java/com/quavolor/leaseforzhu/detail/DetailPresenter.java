/*
 * Runs the detail screen's three network requests through ApiManager's service and sends each
 * result to the view given in the constructor. Each request subscribes on the IO scheduler and
 * observes on the Android main thread, so the view callbacks run on the UI thread. A response
 * counts as success only when its code equals 200. Any other code passes the server's message to
 * the failure callback, and a stream error passes the exception message instead. onSubscribe
 * ignores the Disposable, so this class cancels no request.
 */
package com.quavolor.leaseforzhu.detail;

import android.util.Log;

import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.CostumeDetailBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.bean.WxKfInfoBean;
import com.quavolor.leaseforzhu.network.ApiManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

class DetailPresenter  implements DetailContract.Presenter {

    /**
     * Receives every callback; it is set once in the constructor and never cleared.
     */
    private DetailContract.View mView;

    private static final String TAG = DetailPresenter.class.getSimpleName();

    public DetailPresenter(DetailContract.View mView) {
        this.mView = mView;
    }

    /**
     * Left empty, so calling setPresenter on this presenter has no effect.
     */
    @Override
    public void setPresenter(Object presenter) {

    }
    //获取服装详情
    @Override
    public void getCostumeDetail(String id) {
        // The costume id goes into the path, so id 42 requests /v2/CostumeDetail/42.
        String url = "/v2/CostumeDetail/"+id;
        Map<String, String> params = new HashMap<>();
        // Adds the current epoch milliseconds as the time parameter, so each call sends a
        // different value.
        params.put("time",System.currentTimeMillis()+"");
        Observable<CostumeDetailBean> observable = ApiManager.getInstance().SeviceApi().getCostumeDetail(url,params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CostumeDetailBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CostumeDetailBean costumeDetailBean) {
                        Log.e(TAG,"costumeDetailBean=="+costumeDetailBean.toString());
                        // Only code 200 delivers the data list; for example, a 500 response sends
                        // its msg to getCostumeDetailFail instead.
                        if (costumeDetailBean.getCode()==200)
                            mView.getCostumeDetailSuccess(costumeDetailBean.getData());
                        else
                            mView.getCostumeDetailFail(costumeDetailBean.getMsg());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG,"error=="+e.getMessage());
                        // Transport and parsing failures arrive here, and only the exception
                        // message reaches the view, which getMessage may return as null.
                        mView.getCostumeDetailFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //添加进购物车
    @Override
    public void addCart(String costumeId, String number) {

        Map<String, String> params = new HashMap<>();
        // Both values are passed as the caller gave them; no range or format check happens here.
        params.put("costumeId",costumeId);
        params.put("number",number);
        // Posts to the fixed Constant.CART endpoint; only the code and message of the JsonBase
        // response are read.
        Observable<JsonBase> observable = ApiManager.getInstance().SeviceApi().addCart(Constant.CART,params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull JsonBase jsonBase) {
                        Log.e(TAG,jsonBase.getCode()+"");
                        // No data is forwarded on success; the view only learns that the add
                        // worked.
                        if (jsonBase.getCode()==200){
                            mView.addCartSuccess();
                        }else{
                            mView.addCartFail(jsonBase.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG,"error=="+e.getMessage());
                        mView.addCartFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getWxData() {
        // The request carries nothing but the Constant.WXKF_INFO endpoint.
        Observable<WxKfInfoBean> observable = ApiManager.getInstance().SeviceApi().getWxKfData(Constant.WXKF_INFO);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxKfInfoBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull WxKfInfoBean wxKfInfoBean) {
                        if (wxKfInfoBean.getCode()==200){
                            // The data field is passed to the view as a single string.
                            mView.getWxDataSuccess(wxKfInfoBean.getData());
                        }else{
                            mView.getWxDataFail(wxKfInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Unlike the other two requests, this error is not logged before it
                        // reaches the view.
                        mView.getWxDataFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
