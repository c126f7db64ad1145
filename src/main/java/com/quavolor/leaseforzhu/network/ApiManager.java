/*
 * Hands out the two Retrofit service interfaces; each call goes through RetrofitClient and builds
 * a fresh OkHttp client and proxy.
 */
package com.quavolor.leaseforzhu.network;

import com.quavolor.leaseforzhu.base.Constant;

public class ApiManager {
    
    /**
     * 服务器地址：系统属性 leaseforzhu.host，未设置时为正式地址
     */
    public static final String HOST_URL = System.getProperty("leaseforzhu.host", Constant.BASE_URL);
    private static ApiManager instance;
    
    /**
     * Created on the first call and reused afterwards; it keeps no state of its own.
     */
    public static ApiManager getInstance () {
        if (instance == null)
            instance = new ApiManager ();
        return instance;
    }
    
    public ServiceApi SeviceApi() {
        return RetrofitClient.getInstance ().initServiceApi ();
    }
    
    public AddressApi AddressApi() {
        return RetrofitClient.getInstance ().initAddressApi ();
    }
}
