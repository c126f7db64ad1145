/*
 * Sends the unionID as a form map to ApiManager's doHxLogin call with Constant.HX_LOGIN. The
 * request runs on the IO scheduler, and the result reaches the view on the Android main thread. A
 * response code of 200 becomes doHxLoginSuccess. Any other code, or a stream error, becomes
 * doHxLoginFail with the server message or the exception message.
 */
package com.quavolor.leaseforzhu.hx_login;

import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.HxLoginBean;
import com.quavolor.leaseforzhu.network.ApiManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter implements MainContract.Presenter {

    private MainContract.View view;

    public MainPresenter(MainContract.View view) {
        this.view = view;
    }

    @Override
    public void doHxLogin(String unionID) {
        Map<String, String> map = new HashMap<>();
        map.put("unionID", unionID);
        ApiManager.getInstance().SeviceApi().doHxLogin(Constant.HX_LOGIN, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HxLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HxLoginBean loginBean) {
                        // Example: a bean with code 500 passes its msg text to doHxLoginFail. It
                        // is not raised as an exception, so onError is not involved.
                        if (loginBean.getCode() == 200) {
                            view.doHxLoginSuccess(loginBean);
                        } else {
                            view.doHxLoginFail(loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.doHxLoginFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
