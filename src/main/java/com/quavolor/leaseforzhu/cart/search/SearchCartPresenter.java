/*
 * Sends cart requests for the search cart screen through ApiManager's service and routes each
 * result back to the screen. List fetches and deletes report to the View passed in at
 * construction, while a quantity update reports to the callback passed with that call. Each
 * request runs on the io scheduler and delivers its result on the Android main thread, so the
 * receivers can touch widgets. A response code of 200 counts as success. Any other code, or an
 * error from the stream, goes to the matching failure method with the response message or the
 * exception message.
 */
package com.quavolor.leaseforzhu.cart.search;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.cart.CartContract;
import com.quavolor.leaseforzhu.network.ApiManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCartPresenter implements SearchCartContract.Presenter {
    private static final String TAG = SearchCartPresenter.class.getSimpleName();
    /**
     * Set once in the constructor; it receives every list and delete result.
     */
    private SearchCartContract.View mView;

    public SearchCartPresenter(SearchCartContract.View view) {
        this.mView = view;
    }

    @Override
    public void getCartData(String costumeName, int page, int per_page) {
        // All parameters are sent as strings; for example, page 2 with per_page 100 becomes "2"
        // and "100".
        Map<String, String> map = new HashMap<>();
        map.put("costumeName", costumeName);
        map.put("page", page + "");
        map.put("per_page", per_page + "");
        ApiManager.getInstance()
                .SeviceApi()
                .getCartData(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartBean cartBean) {
                        // Only code 200 counts as success. Code 409 is reported as a failure first
                        // and then also opens the login screen.
                        if (cartBean.getCode() == 200) {
                            mView.getCartDataSuccess(cartBean);
                        }else{
                            mView.getCartDataFail(cartBean.getMsg());
                            if (cartBean.getCode() == 409){
                                ARouter.getInstance().build("/login/LoginActivity").navigation();
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers network and parsing errors; Throwable.getMessage can be null, and
                        // that value is passed on unchanged.
                        mView.getCartDataFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    @Override
    public void getCartDataMore(String costumeName, int page, int per_page) {
        // Builds the same query as getCartData; the only difference is that results go to the More
        // callbacks, which append instead of replacing the list.
        Map<String, String> map = new HashMap<>();
        map.put("costumeName", costumeName);
        map.put("page", page + "");
        map.put("per_page", per_page + "");
        ApiManager.getInstance()
                .SeviceApi()
                .getCartData(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartBean cartBean) {
                        if (cartBean.getCode() == 200) {
                            mView.getCartDataMoreSuccess(cartBean);
                        }else{
                            // Unlike getCartData, a non-200 code here never opens the login
                            // screen; the view just rolls curPage back.
                            mView.getCartDataMoreFail(cartBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getCartDataMoreFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    @Override
    public void deleteCartItem(List<String> costumeIds) {
        Map<String, String> map = new HashMap<>();
        // The ids travel as a single JSON array string in the form field; for example, one id
        // becomes a one-element array holding that string.
        map.put("costumeIds", new Gson().toJson(costumeIds));
        ApiManager.getInstance()
                .SeviceApi()
                .deleteCart(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        Log.e(TAG, jsonBase.getCode() + "");
                        if (jsonBase.getCode() == 200){
                            mView.deleteCartItemSuccess();
                        }else{
                            mView.deleteCartItemFail(jsonBase.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "error==" + e.getMessage());
                        mView.deleteCartItemFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }


    @Override
    public void updateCart(String costumeId, int number, CartContract.UpDateCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("costumeId", costumeId +"");
        map.put("number", number +"");

        ApiManager.getInstance()
                .SeviceApi()
                .updateCart(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        Log.e(TAG, jsonBase.getCode() + "");
                        // The outcome goes only to the caller's callback, so the fragment decides
                        // whether to update its local list.
                        if (jsonBase.getCode() == 200){
                            callBack.updateCartSuccess();
                        }else{
                            callBack.updateCartFail(jsonBase.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "error==" + e.getMessage());
                        callBack.updateCartFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }
}
