/*
 * Retrofit interface for listing, adding, deleting and updating addresses, which RetrofitClient
 * binds to the host URL and its OkHttp client. Each call takes its endpoint path as a string
 * inserted without escaping, so slashes in it stay path separators, and returns an Observable that
 * sends the request only once subscribed.
 */
package com.quavolor.leaseforzhu.network;

import com.quavolor.leaseforzhu.bean.AddressBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.bean.RPCDataList;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AddressApi {
    @GET("{url}")
    Observable<RPCDataList<AddressBean>> getAddressList(@Path(value = "url", encoded = true) String url);

    @Headers("Content-Type: application/json")
    @POST("{url}")
    Observable<JsonBase> addAddress(@Path(value = "url", encoded = true) String url,
                                    @Body Map<String, Object> params);

    @DELETE("{url}")
    Observable<JsonBase> deleteAddress(@Path(value = "url", encoded = true) String url,
                                       @QueryMap Map<String, String> params);

    /**
     * The caller-built RequestBody is sent unchanged, bypassing Gson, so its media type is
     * whatever the caller gave it.
     */
    @PUT("{url}")
    Observable<JsonBase> upDateAddress(@Path(value = "url", encoded = true) String url,
                                                @Body RequestBody body);
}
