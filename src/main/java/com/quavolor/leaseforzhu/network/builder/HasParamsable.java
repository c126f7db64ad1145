/*
 * Contract for adding string parameters singly or from a map, each returning an
 * OkHttpRequestBuilder.
 */
package com.quavolor.leaseforzhu.network.builder;

import java.util.Map;

public interface HasParamsable {
    OkHttpRequestBuilder addParams(String key, String val);
    OkHttpRequestBuilder params( Map<String, String> params);
}
