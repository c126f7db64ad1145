package com.quavolor.leaseforzhu.network;

public class ApiManager {
    
    public static final String HOST_URL = "http://203.0.113.10/";
    private static ApiManager util;
    
    public static ApiManager getInstance () {
        if (util == null)
            util = new ApiManager ();
        return util;
    }
    
    public ServiceApi SeviceApi() {
        return RetrofitClient.getInstance ().initServiceApi ();
    }
    
    public AddressApi AddressApi() {
        return RetrofitClient.getInstance ().initAddressApi ();
    }
}
