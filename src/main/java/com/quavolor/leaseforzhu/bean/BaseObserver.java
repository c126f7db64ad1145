/*
 * Adapts an RxJava Observer of BaseResponse into three callbacks: code "200" parses the data with
 * Gson into T for onSuccess, any other code goes to onOtherCode, and stream errors reach onError
 * as a message.
 */
package com.quavolor.leaseforzhu.bean;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 观察者的基类
 *
 * @param <T>
 */

abstract public class BaseObserver<T> implements Observer<BaseResponse> {
    /**
     * Null when the no-argument constructor is used; T is then resolved from the generic
     * superclass.
     */
    private Class<T> cls;

    public BaseObserver(Class<T> cls) {
        this.cls = cls;
    }

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        //发现业务逻辑成功的操作
        if ("200".equals(baseResponse.getCode())) {
            Gson gson = new Gson();
            // Without cls (the no-argument constructor), T as the subclass names it, as in
            // new BaseObserver<UserInfo>() { ... }.
            onSuccess(gson.fromJson(baseResponse.getData(), cls != null ? cls
                    : ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
            //发现业务逻辑失败
        } else {
            // Also reached when the code is null, because the comparison calls equals on the
            // literal.
            onOtherCode(baseResponse.getCode(), baseResponse.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null, for exceptions created without one.
        onError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String msg);

    public abstract void onOtherCode(String code, String msg);
}
