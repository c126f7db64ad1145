package com.quavolor.leaseforzhu.network.builder;

/**
 * 带参数的请求构建器
 */
public abstract class OkHttpRequestBuilder implements HasParamsable {
}
