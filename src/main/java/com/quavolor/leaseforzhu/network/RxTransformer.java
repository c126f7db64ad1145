/*
 * Supplies the one thread policy the network calls use: work off the main thread, results on it.
 */
package com.quavolor.leaseforzhu.network;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果回到主线程
 */
public class RxTransformer {

    public static <T> ObservableTransformer<T, T> transform() {
        // subscribeOn moves the request to the IO pool; observeOn then delivers every onNext,
        // onError and onComplete on the Android main thread, so observers may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
