/*
 * Response whose data is a single typed object, on top of RPCMessage's code and msg.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * data 为对象的返回
 */
public class RPCObject<T> extends RPCMessage {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
