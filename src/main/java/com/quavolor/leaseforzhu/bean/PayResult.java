/*
 * Wraps the raw Alipay result map in two immutable strings read once at construction.
 */
package com.quavolor.leaseforzhu.bean;

import java.util.Map;

/**
 * 支付宝返回的支付结果：resultStatus 为状态码（9000 为成功），result 为结果信息
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    /**
     * A null map yields null for both fields instead of throwing, and a missing key also gives
     * null.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
