/*
 * Fetches one page of a category's costumes from Constant.COSTUMES_HOME and reports the result to
 * the view. Both public methods run the same pipeline, and only the view callbacks they call
 * differ. The body is read and parsed on an IO thread, then delivered on the main thread. A
 * response with code 200 is parsed in full as a CostumeBean. Any other code is turned into a
 * CostumeBean that carries only code and message. Code 403 also opens the login screen after
 * reporting the failure.
 */
package com.quavolor.leaseforzhu.home.hometap;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixronia.appupdate.utils.LogUtil;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.CostumeBean;
import com.quavolor.leaseforzhu.bean.RPCMessage;
import com.quavolor.leaseforzhu.network.ApiManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

/**
 * @描述: 子页面管理
 */
public class HomeTabPresenter implements HomeTabContract.Presenter {
    private static final String TAG = "HomeTabPresenter";
    private HomeTabContract.View mView;


    public HomeTabPresenter(HomeTabContract.View view) {
        mView = view;

    }

    @Override
    public void getCostumes(String cId, int pageNo, int pageSize) {
        // The map is untyped, and the page number and page size are sent as decimal strings under
        // "page" and "per_page".
        Map params = new HashMap<>();
        params.put("c", cId);
        params.put("page", pageNo + "");
        params.put("per_page", pageSize + "");
        // subscribeOn(Schedulers.io()) moves the network call, the body read and both Gson parses
        // off the main thread. observeOn(AndroidSchedulers.mainThread()) lets the view callbacks
        // touch views.
        ApiManager
                .getInstance()
                .SeviceApi()
                .getCostumes(Constant.COSTUMES_HOME, params)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Throwable {
                        // If reading the body fails, json stays empty and is still parsed below.
                        String json = "";
                        try {
                            json = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Gson returns null for an empty string, so an unread body makes
                        // requireNonNull throw with "获取数据失败". That exception reaches onError and
                        // then the view as the failure message.
                        RPCMessage message = new Gson().fromJson(json, RPCMessage.class);
                        message = Objects.requireNonNull(message, "获取数据失败");
                        // Only code 200 keeps the raw json. That json is parsed again as a full
                        // CostumeBean, including data and paging.
                        if (message.getCode() == 200) {
                            return json;
                        }
                        // The rebuilt bean carries only code and message. onNext then sees no data
                        // and only reports the message.
                        CostumeBean costumeBean = new CostumeBean();
                        costumeBean.setCode(message.getCode());
                        costumeBean.setMsg(message.getMsg());
                        return new Gson().toJson(costumeBean);
                    }
                })
                .map(new Function<String, CostumeBean>() {
                    @Override
                    public CostumeBean apply(@NonNull String json) {
                        Log.e(TAG, json);
                        // Malformed json makes Gson throw here, and the error goes to onError
                        // instead of onNext.
                        return new Gson().fromJson(json, CostumeBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CostumeBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CostumeBean costumeBean) {
                        Log.e(TAG, costumeBean.toString());
                        if (costumeBean.getCode() == 200) {
                            // getXTotal() is passed as totalPage and getXPage() as currentPage.
                            // The fragment compares these two to decide whether load-more stays
                            // enabled.
                            mView.getCostumesSuccess(costumeBean.getData(), costumeBean.getXTotal(), costumeBean.getXPage());
                        } else if (costumeBean.getCode() == 403){
                            // The failure is reported before navigating, so the fragment stops its
                            // refresh indicator first.
                            mView.getCostumesFail(costumeBean.getMsg());
                            //重新登录
                            ARouter.getInstance().build("/login/LoginActivity").navigation();
                        }else {
                            mView.getCostumesFail(costumeBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e(TAG, e.getMessage());
                        // e.getMessage() can be null, and the view shows it as it comes.
                        mView.getCostumesFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getCostumesMore(String cId, int pageNo, int pageSize) {
        // This is the same request as getCostumes for the page the fragment has already advanced
        // to. Only the callbacks differ, so results are appended.
        Map params = new HashMap<>();
        params.put("c", cId);
        params.put("page", pageNo + "");
        params.put("per_page", pageSize + "");
        ApiManager
                .getInstance()
                .SeviceApi()
                .getCostumes(Constant.COSTUMES_HOME, params)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Throwable {
                        String json = "";
                        try {
                            json = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        RPCMessage message = new Gson().fromJson(json, RPCMessage.class);
                        message = Objects.requireNonNull(message, "获取数据失败");
                        if (message.getCode() == 200) {
                            return json;
                        }
                        CostumeBean costumeBean = new CostumeBean();
                        costumeBean.setCode(message.getCode());
                        costumeBean.setMsg(message.getMsg());
                        return new Gson().toJson(costumeBean);
                    }
                })
                .map(new Function<String, CostumeBean>() {
                    @Override
                    public CostumeBean apply(@NonNull String json) {
                        Log.e(TAG, json);
                        return new Gson().fromJson(json, CostumeBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CostumeBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CostumeBean costumeBean) {
                        Log.e(TAG, costumeBean.toString());
                        if (costumeBean.getCode() == 200) {
                            // Page data goes to the more-pages callback, which appends to the list
                            // and recaches it.
                            mView.getCostumesMoreSuccess(costumeBean.getData(), costumeBean.getXTotal(), costumeBean.getXPage());
                        } else if (costumeBean.getCode() == 403){
                            mView.getCostumesMoreFail(costumeBean.getMsg());
                            //重新登录
                            ARouter.getInstance().build("/login/LoginActivity").navigation();
                        }else {
                            mView.getCostumesMoreFail(costumeBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "error==" + e.getMessage());
                        // Network, read and parse errors all end here. The fragment then turns
                        // load-more off.
                        mView.getCostumesMoreFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
