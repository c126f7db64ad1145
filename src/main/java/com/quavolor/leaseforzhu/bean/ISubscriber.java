/*
 * Callback contract for an RxJava request: hooks for each response, the subscription's Disposable,
 * completion and an error message.
 */
package com.quavolor.leaseforzhu.bean;

import io.reactivex.rxjava3.disposables.Disposable;

public interface ISubscriber<T extends BaseResponse> {
    void doOnNext(T response);

    void doOnSubscribe(Disposable d);

    void doOnCompleted();

    void doOnError(String errStr);
}
