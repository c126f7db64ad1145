/*
 * Declares the Retrofit endpoints for login, costume lists and details, app update, captcha,
 * account and SMS flows, bulletins, payment and orders, cart, and search data; RetrofitClient
 * turns it into a proxy bound to the host URL. No endpoint path is fixed here: every method takes
 * it at call time through an unescaped {url} segment resolved against the base URL. Requests go
 * out as form fields, Gson-built JSON maps, caller-built RequestBody objects or query maps, and
 * each result is an Observable that runs the call only when subscribed.
 */
package com.quavolor.leaseforzhu.network;

import com.quavolor.leaseforzhu.bean.AccountBean;
import com.quavolor.leaseforzhu.bean.BeforePrize;
import com.quavolor.leaseforzhu.bean.BulletinBean;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.ClassItemBean;
import com.quavolor.leaseforzhu.bean.CostumeBean;
import com.quavolor.leaseforzhu.bean.CostumeDetailBean;
import com.quavolor.leaseforzhu.bean.EnterPriseBean;
import com.quavolor.leaseforzhu.bean.HxLoginBean;
import com.quavolor.leaseforzhu.bean.ImageCapBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.bean.LoginBean;
import com.quavolor.leaseforzhu.bean.MoreSearch;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.bean.PayInfoBean;
import com.quavolor.leaseforzhu.bean.RPCObject;
import com.quavolor.leaseforzhu.bean.UpdateBean;
import com.quavolor.leaseforzhu.bean.WxKfInfoBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ServiceApi {
    /**
     * Form fields here and in the other encoded FieldMap methods are sent exactly as given, so
     * callers must URL-encode special characters in keys and values themselves.
     */
    @FormUrlEncoded
    @POST("{url}")
    Observable<LoginBean> doLogin(@Path(value = "url", encoded = true) String url,
                                  @FieldMap(encoded = true) Map<String, String> params);
    
    @FormUrlEncoded
    @POST("{url}")
    Observable<HxLoginBean> doHxLogin(@Path(value = "url", encoded = true) String url,
                                      @FieldMap(encoded = true) Map<String, String> params);

    /**
     * Retrofit URL-encodes the query map entries and appends them to the path; a null key or value
     * makes it throw instead of sending.
     */
    @GET("{url}")
    Observable<CostumeDetailBean> getCostumeDetail(@Path(value = "url", encoded = true) String url,
                                                   @QueryMap Map<String, String> params);

    @GET("{url}")
    Observable<CostumeBean> getSCostumes(@Path(value = "url", encoded = true) String url,
                                         @QueryMap Map<String, String> params);
    
    /**
     * Returns the raw ResponseBody, skipping Gson, so the subscriber must read and close it
     * itself.
     */
    @GET("{url}")
    Observable<ResponseBody> getCostumes(@Path(value = "url", encoded = true) String url,
                                         @QueryMap Map<String, String> params);
    
    @GET("{url}")
    Observable<UpdateBean> update(@Path(value = "url", encoded = true) String url);

    @GET("{url}")
    @Headers("Content-Type: application/json")
    Observable<ImageCapBean> getImageCaptcha(@Path(value = "url", encoded = true) String url);

    /**
     * Gson serializes the map into the JSON request body, the same pattern every Body Map method
     * below follows.
     */
    @Headers("Content-Type: application/json")
    @POST("{url}")
    Observable<JsonBase> accountPhoneSecurity(@Path(value = "url", encoded = true) String url,
                                              @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("{url}")
    Observable<JsonBase> registerAccount(@Path(value = "url", encoded = true) String url,
                                         @Body Map<String, Object> params);
    
    @Headers("Content-Type: application/json")
    @POST("{url}")
    Observable<JsonBase> sendRegisterCode(@Path(value = "url", encoded = true) String url,
                                          @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("{url}")
    Observable<JsonBase> sendSMSCode(@Path(value = "url", encoded = true) String url,
                                     @Body Map<String, Object> params);
    /**
     * Shares LoginBean with doLogin but sends a JSON body rather than form fields.
     */
    @Headers("Content-Type: application/json")
    @POST("{url}")
    Observable<LoginBean> accountLogin(@Path(value = "url", encoded = true) String url,
                                       @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("{url}")
    Observable<JsonBase> resetPassword(@Path(value = "url", encoded = true) String url,
                                       @Body Map<String, Object> params);

    @GET("{url}")
    Observable<BulletinBean> getBulletin(@Path(value = "url", encoded = true) String url);

    /**
     * Overloaded by the next method and chosen by argument type: a Map sends form fields, a
     * RequestBody is sent unchanged; this variant returns RPCObject without a type argument.
     */
    @FormUrlEncoded
    @POST("{url}")
    Observable<RPCObject> getPayOrderInfo(@Path(value = "url", encoded = true) String url,
                                          @FieldMap(encoded = true) Map<String, String> params);

    @POST("{url}")
    Observable<RPCObject<PayInfoBean>> getPayOrderInfo(@Path(value = "url", encoded = true) String url,
                                                       @Body RequestBody body);

    /**
     * PUT with a caller-built body, parsed into the same RPCObject of PayInfoBean as the
     * RequestBody overload of getPayOrderInfo.
     */
    @PUT("{url}")
    Observable<RPCObject<PayInfoBean>> changeH5PayOrderInfo(@Path(value = "url", encoded = true) String url,
                                                            @Body RequestBody body);

    @FormUrlEncoded
    @POST("{url}")
    Observable<RPCObject<AccountBean>> commitOrder(@Path(value = "url", encoded = true) String url,
                                               @FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("{url}")
    Observable<RPCObject<BeforePrize>> getBeforePrize(@Path(value = "url", encoded = true) String url,
                                                      @FieldMap(encoded = true) Map<String, String> params);

    @GET("{url}")
    Observable<EnterPriseBean> getEnterprise(@Path(value = "url", encoded = true) String url);

    @GET("{url}")
    Observable<OrderBean> getOrder(@Path(value = "url", encoded = true) String url,
                                   @QueryMap Map<String, String> params);

    @GET("{url}")
    Observable<CartBean> getCartData(@Path(value = "url", encoded = true) String url,
                                     @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{url}")
    Observable<JsonBase> addCart(@Path(value = "url", encoded = true) String url,
                                     @FieldMap(encoded = true) Map<String, String> params);

    /**
     * A form-encoded PUT carries its fields in the request body, unlike deleteCart, whose
     * parameters go into the URL.
     */
    @FormUrlEncoded
    @PUT("{url}")
    Observable<JsonBase> updateCart(@Path(value = "url", encoded = true) String url,
                                         @FieldMap(encoded = true) Map<String, String> params);

    /**
     * DELETE here sends no body, so the parameters travel only as the encoded query string.
     */
    @DELETE("{url}")
    Observable<JsonBase> deleteCart(@Path(value = "url", encoded = true) String url,
                                          @QueryMap Map<String, String> params);


    @GET("{url}")
    Observable<WxKfInfoBean> getWxKfData(@Path(value = "url", encoded = true) String url);

    @GET("{url}")
    Observable<MoreSearch> getMoreSearchTypes(@Path(value = "url", encoded = true) String url);

    @GET("{url}")
    Observable<ClassItemBean> doClassItems(@Path(value = "url", encoded = true) String url);

}
