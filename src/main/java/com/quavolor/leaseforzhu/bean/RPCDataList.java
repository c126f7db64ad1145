/*
 * Response whose data is a typed list on top of RPCMessage's code and msg; data is null when
 * absent.
 */
package com.quavolor.leaseforzhu.bean;

import java.util.List;

/**
 * data 为列表的返回
 */
public class RPCDataList<T> extends RPCMessage {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
