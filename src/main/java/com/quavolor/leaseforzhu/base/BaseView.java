/*
 * View contract whose single method receives a presenter of type T.
 */
package com.quavolor.leaseforzhu.base;

/**
 * 将Presenter类注入他的的Constract接口中，所以一定会有setPresenter的方法。
 */
public interface BaseView<T> {
    void setPresenter(T presenter);//将Presenter注入。
}
