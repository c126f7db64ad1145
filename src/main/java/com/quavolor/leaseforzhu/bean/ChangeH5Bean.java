/*
 * Holds one order id; it has a setter and no getter.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 好友代付的订单：id 为订单 outId
 */
public class ChangeH5Bean {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
