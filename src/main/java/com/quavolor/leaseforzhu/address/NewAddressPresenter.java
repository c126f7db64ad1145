/*
 * Sends new or edited delivery addresses to the server and reports the result to its View.
 * addAddress posts the values as a key-value map, while upDateAddress serializes an AddressBean to
 * a JSON body. Both call ApiManager's AddressApi with Constant.ADDRESS, run the request on the IO
 * scheduler and deliver the reply on the Android main thread, where a code of 200 means success.
 */
package com.quavolor.leaseforzhu.address;

import com.google.gson.Gson;
import com.ixronia.appupdate.utils.LogUtil;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.AddressBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.network.ApiManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewAddressPresenter implements NewAddressContract.Presenter {
    private NewAddressContract.View mView;
    private static final String TAG = NewAddressPresenter.class.getSimpleName();

    public NewAddressPresenter(NewAddressContract.View view) {
        this.mView = view;
    }

    @Override
    public void addAddress(String phoneNum, String persionName, String addressName, boolean isDefault, String dramaName) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phoneNum);
        map.put("contact", persionName);
        map.put("address", addressName);
        map.put("isDefault", isDefault);
        map.put("dramaName", dramaName);
        // The request runs on an IO thread and the reply is observed on the main thread, so the
        // View callbacks may update widgets directly.
        ApiManager.getInstance().AddressApi().addAddress(Constant.ADDRESS, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        // Any code other than 200 counts as failure and passes the server's
                        // message to the View unchanged.
                        if (jsonBase.getCode() == 200) {
                            mView.addAddressSuccess();
                        } else {
                            mView.addAddressFail(jsonBase.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors are logged, and their message is shown to
                        // the user as the failure text.
                        LogUtil.e(TAG, e.getMessage());
                        mView.addAddressFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void upDateAddress(AddressBean addressBean) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(addressBean);
        // The whole bean is sent in its Gson JSON form, so the server receives every field it
        // holds, the edited ones included.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);//将JSON字符串放入请求体RequestBody中

        ApiManager.getInstance().AddressApi().upDateAddress(Constant.ADDRESS,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        // A 200 reply reports through addAddressSuccess and other codes through
                        // addAddressFail, the same callbacks the add path uses, so the screen
                        // shows its toast and finishes just as it does after a create.
                        if (jsonBase.getCode() == 200) {
                            mView.addAddressSuccess();
                        } else {
                            mView.addAddressFail(jsonBase.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e.getMessage());
                        mView.upDateAddressFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
