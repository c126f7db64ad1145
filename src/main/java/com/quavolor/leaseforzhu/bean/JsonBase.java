/*
 * Response with only a code and a message; code is a boxed Integer, so a caller must null-check it
 * before unboxing or comparing by value.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 只有 code 与 msg 的返回，code 缺省时为 null
 */
public class JsonBase {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
