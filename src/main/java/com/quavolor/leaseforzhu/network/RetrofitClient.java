/*
 * Builds OkHttp clients and Retrofit proxies for ServiceApi and AddressApi against
 * ApiManager.HOST_URL, using Gson for bodies and RxJava 3 Observables for results. Each init call
 * makes a new OkHttpClient with the given connect timeout, a header interceptor and a logging
 * interceptor, then a new Retrofit on top, and nothing is cached between calls. The shared
 * instance uses 15 seconds, while getInstance(int) gives a separate instance with another default.
 */
package com.quavolor.leaseforzhu.network;

import android.text.TextUtils;
import android.util.Log;

import com.quavolor.leaseforzhu.BuildConfig;
import com.quavolor.leaseforzhu.bean.SaveData;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final String TAG = "RetrofitClient";
    private OkHttpClient okHttpClient;
    private static RetrofitClient sInstance;
    /**
     * Connect timeout in seconds used by the no-argument init methods.
     */
    private int mTimeOut = 15;
    
    private RetrofitClient() {
        initClient(mTimeOut);
    }
    
    private RetrofitClient(int timeOut) {
        mTimeOut = timeOut;
        initClient(timeOut);
    }
    
    public static RetrofitClient getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitClient();
        }
        return sInstance;
    }
    
    /**
     * Returns a new instance on each call, outside the shared one; e.g.
     * getInstance(30).initServiceApi() connects with a 30-second timeout.
     */
    public static RetrofitClient getInstance(int timeOut) {
        return new RetrofitClient(timeOut);
    }
    
    public ServiceApi initServiceApi() {
        return initServiceApi(mTimeOut);
    }
    
    public ServiceApi initServiceApi(int TimeOut) {
        OkHttpClient client = initClient(TimeOut);
        
        // HOST_URL is fixed once ApiManager loads, and Retrofit rejects a base URL whose path does
        // not end in '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiManager.HOST_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(client)
                .build();
        
        return retrofit.create (ServiceApi.class);
    }
    
    public OkHttpClient initClient(int TimeOut) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor (new HttpLogger ());
        // At level NONE nothing is logged, so HttpLogger receives no messages until the level is
        // raised.
        interceptor.setLevel (HttpLoggingInterceptor.Level.NONE);
        
        // Only the connect timeout is set; read and write timeouts stay at OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure (true)
                .connectTimeout(TimeOut, TimeUnit.SECONDS) // 连接超时时长（秒）
                .addNetworkInterceptor(new Interceptor () {// 添加请求头拦截器
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                        // Token and enterprise id are read from SaveData on every request, so a
                        // login change applies without rebuilding the client; null or empty values
                        // leave the header out.
                        if (!TextUtils.isEmpty(SaveData.getToken())) {
                            builder.addHeader("tsessionid", SaveData.getToken());
                        }
                        if (!TextUtils.isEmpty(SaveData.getEnterprise_id())) {
                            builder.addHeader("enterpriseId", SaveData.getEnterprise_id());
                        }
                        builder.addHeader("appVersion", String.valueOf(BuildConfig.VERSION_CODE));
                        return chain.proceed(builder.build());
                    }
                })
                .addNetworkInterceptor(interceptor)
                .build();
        return client;
    }
    
    public AddressApi initAddressApi() {
        return initAddressClient(mTimeOut);
    }
    
    public AddressApi initAddressClient(int timeout) {
        OkHttpClient client = initClient(timeout);
        
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiManager.HOST_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(client)
                .build();
        
        return retrofit.create (AddressApi.class);
    }
    
    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            // Puts each parameter of a query string or form body on its own line, e.g. "a=1&b=2"
            // logs as "a=1" and "b=2".
            String result = message.replace("&","\n");
            Log.d ("okhttp", result);
        }
    }
}
