/*
 * Gives the same IO-then-main-thread transformer under a second name.
 */
package com.quavolor.leaseforzhu.network;

import android.content.Context;

import io.reactivex.rxjava3.core.ObservableTransformer;

public class RxUtils {

    /**
     * 请求在 io 线程执行，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(Context context) {
        // Returns exactly RxTransformer.transform().
        return RxTransformer.transform();
    }
}
