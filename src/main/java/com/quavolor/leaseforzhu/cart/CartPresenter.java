/*
 * Loads, pages, filters, deletes and updates cart entries through the service from ApiManager,
 * always against the Constant.CART path. Each method builds a string map of parameters, subscribes
 * on an io thread and observes on the Android main thread. A response with code 200 goes to the
 * matching success method, any other code passes the response message to the fail method, and a
 * stream error passes the throwable's message to that same fail method. The view given at
 * construction is the only shared state, and updateCart alone reports to a per-call callback
 * instead of that view.
 */
package com.quavolor.leaseforzhu.cart;

import android.util.Log;

import com.google.gson.Gson;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.network.ApiManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartPresenter implements CartContract.Presenter {

    private static final String TAG = CartPresenter.class.getSimpleName();

    /**
     * Receives the results of every method except updateCart. It is set once in the constructor
     * and is not checked for null before use.
     */
    private CartContract.View mView;

    public CartPresenter(CartContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getCartData(int page,int per_page) {
        // Page numbers go out as decimal strings, so page 2 with per_page 10 sends "2" and "10".
        Map<String, String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("per_page",per_page+"");
        // Observing on the main thread lets the view methods touch widgets directly, because the
        // request itself runs on an io thread.
        ApiManager.getInstance().SeviceApi().getCartData(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartBean cartBean) {
                        // Only code 200 counts as success. Any other code, such as 500, sends that
                        // response's message to the fail method.
                        if(cartBean.getCode() == 200){
                            mView.getCartDataSuccess(cartBean);
                        }else{
                            mView.getCartDataFail(cartBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures arrive here instead of onNext.
                        // Throwable.getMessage can be null, so the view may receive a null
                        // message.
                        mView.getCartDataFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Sends the same request as getCartData but reports to the "More" view methods, so the view
     * can tell a next-page load apart from a first load.
     */
    @Override
    public void getCartDataMore(int page,int per_page) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("per_page",per_page+"");
        ApiManager.getInstance().SeviceApi().getCartData(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartBean cartBean) {
                        if(cartBean.getCode() == 200){
                            mView.getCartDataMoreSuccess(cartBean);
                        }else{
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

    /**
     * Adds a costumeName filter to the same endpoint and reports like the unfiltered first-page
     * load. The name is put into the map unchanged, even when it is null.
     */
    @Override
    public void getCartData(String costumeName, int page, int per_page) {
        Map<String, String> map = new HashMap<>();
        map.put("costumeName",costumeName);
        map.put("page",page+"");
        map.put("per_page",per_page+"");
        ApiManager.getInstance().SeviceApi().getCartData(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartBean cartBean) {
                        if(cartBean.getCode() == 200){
                            mView.getCartDataSuccess(cartBean);
                        }else{
                            mView.getCartDataFail(cartBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getCartDataFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Next-page version of the filtered load; it sends the same parameters and reports to the
     * "More" view methods.
     */
    @Override
    public void getCartDataMore(String costumeName, int page, int per_page) {
        Map<String, String> map = new HashMap<>();
        map.put("costumeName",costumeName);
        map.put("page",page+"");
        map.put("per_page",per_page+"");
        ApiManager.getInstance().SeviceApi().getCartData(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartBean cartBean) {
                        if(cartBean.getCode() == 200){
                            mView.getCartDataMoreSuccess(cartBean);
                        }else{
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

    /**
     * Deletes several entries in one request.
     */
    @Override
    public void deleteCartItem(List<String> costumeIds) {
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        // Gson turns the id list into one JSON array string, so ["a","b"] is sent as the single
        // costumeIds parameter.
        String json = gson.toJson(costumeIds);
        map.put("costumeIds", json);
        ApiManager.getInstance().SeviceApi().deleteCart(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        if(jsonBase.getCode() == 200){
                            mView.deleteCartItemSuccess();
                        }else{
                            mView.deleteCartItemFail(jsonBase.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the error before telling the view, so failed deletes also show in
                        // logcat.
                        Log.e(TAG,"error=="+e.getMessage());
                        mView.deleteCartItemFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Reports to the caller's callback instead of the view, so the list row that asked for the
     * change can update itself. String concatenation turns a null costumeId into the text "null".
     */
    @Override
    public void updateCart(String costumeId, int number, CartContract.UpDateCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("costumeId", costumeId+"");
        map.put("number", number+"");
        ApiManager.getInstance().SeviceApi().updateCart(Constant.CART, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        if(jsonBase.getCode() == 200){
                            callBack.updateCartSuccess();
                        }else{
                            callBack.updateCartFail(jsonBase.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"error=="+e.getMessage());
                        callBack.updateCartFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
