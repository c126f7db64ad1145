/*
 * Sends the checkout screen's two network requests and reports each outcome to the view passed to
 * the constructor. Both methods fill a form map with the same six keys and call ApiManager's
 * service on an IO thread, then deliver the result on the main thread. A response code of 200
 * passes its data to the success callback. Any other code passes the server message to the failure
 * callback, and a transport or parsing error passes the exception message. commitOrder places the
 * order, and getBeforePrice only asks for the price figures.
 */
package com.quavolor.leaseforzhu.account;

import android.util.Log;

import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.AccountBean;
import com.quavolor.leaseforzhu.bean.BeforePrize;
import com.quavolor.leaseforzhu.bean.RPCObject;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter implements AccountContract.Presenter {
    private static final String TAG = "AccountPresenter";
    /**
     * Held for the presenter's lifetime; every callback below is delivered to it on the main
     * thread.
     */
    private AccountContract.View mView;

    public AccountPresenter(AccountContract.View view) {
        mView = view;
    }

    @Override
    public void commitOrder(String costumeDict, String userName, String user_phone, String user_address, String cast_name, String day) {
        // The map keys are the form field names of the order request.
        Map<String, String> map = new HashMap<>();
        map.put("costumeDict", costumeDict);
        map.put("contacts", userName);
        map.put("contactsNumber", user_phone);
        map.put("contactsAddr", user_address);
        map.put("dramaName", cast_name);
        map.put("day", day);
        ApiManager.getInstance().SeviceApi().commitOrder(Constant.SET_ORDER, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RPCObject<AccountBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RPCObject<AccountBean> jsonBase) {
                        LogUtils.e(TAG, "jsonBase" + jsonBase.getCode());
                        // Only code 200 counts as success; any other code is handed to the view as
                        // a failure with the server's message.
                        if (jsonBase.getCode() == 200) {
                            AccountBean accountBean = jsonBase.getData();
                            mView.commitOrderSuccess(accountBean);
                        } else {
                            mView.commitOrderFail(jsonBase.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, e.getMessage());
                        // Network and parsing failures use the exception text as the message shown
                        // to the user.
                        mView.commitOrderFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBeforePrice(String costumeDict, String day) {
        Map<String, String> map = new HashMap<>();
        map.put("costumeDict", costumeDict);
        // The contact fields are sent empty so the preview form has the same fields as an order,
        // but only the items and day count are filled in.
        map.put("contacts", "");
        map.put("contactsNumber", "");
        map.put("contactsAddr", "");
        map.put("dramaName", "");
        map.put("day", day);
        ApiManager.getInstance().SeviceApi().getBeforePrize(Constant.BEFORE_PRICE, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RPCObject<BeforePrize>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RPCObject<BeforePrize> jsonBase) {
                        Log.e(TAG, "jsonBase" + jsonBase.getCode());
                        // Same rule as commitOrder: only code 200 yields price figures, anything
                        // else becomes a failure message.
                        if (jsonBase.getCode() == 200) {
                            BeforePrize beforePrize = jsonBase.getData();
                            mView.getBeforePrizeSuccess(beforePrize);
                        } else {
                            mView.getBeforePrizeFail(jsonBase.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getBeforePrizeFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
