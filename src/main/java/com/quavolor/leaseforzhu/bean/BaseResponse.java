/*
 * Envelope with a string code and message, where data stays raw JSON text for a caller to parse
 * into its own type.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 通用返回，data 保持为 json 文本，由 BaseObserver 解析
 */
public class BaseResponse {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
