/*
 * Code and msg shared by every RPC response; code is a primitive int, so an absent code reads as 0
 * rather than null.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 服务端返回的公共部分：code 与 msg
 */
public class RPCMessage {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
