/*
 * Loads and deletes addresses through ApiManager's AddressApi. Each request runs on an IO thread
 * and its result is delivered on the Android main thread, so the view can update widgets directly.
 * A response code of 200 counts as success; any other code passes the server message to the view's
 * failure callback, and a stream error passes the exception message.
 */
package com.quavolor.leaseforzhu.address;

import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.AddressBean;
import com.quavolor.leaseforzhu.bean.JsonBase;
import com.quavolor.leaseforzhu.bean.RPCDataList;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListPresenter implements AddressListContract.Presenter {
    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = AddressListPresenter.class.getSimpleName();
    private AddressListContract.View mView;

    public AddressListPresenter(AddressListContract.View view) {
        mView = view;
    }

    @Override
    public void getAddressList() {
        ApiManager.getInstance().AddressApi().getAddressList(Constant.ADDRESS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RPCDataList<AddressBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RPCDataList<AddressBean> addressBeanRPCDataList) {
                        // Only code 200 counts as success; for example, code 500 sends getMsg() to
                        // getAddressListFail.
                        if (addressBeanRPCDataList.getCode() == 200) {
                            LogUtils.e(TAG, "addressBeanRPCDataList==" + addressBeanRPCDataList.getData().size());
                            List<AddressBean> list = addressBeanRPCDataList.getData();
                            mView.getAddressListSuccess(list);
                        } else {
                            mView.getAddressListFail(addressBeanRPCDataList.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "获取收货地址失败 " + e.getMessage());
                        // Errors from the request end up here; Throwable.getMessage can return
                        // null, so the view may receive a null message.
                        mView.getAddressListFail(e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteAddress(String _id) {
        // The id is sent as the single "_id" entry of the request map.
        Map<String, String> map = new HashMap<>();
        map.put("_id", _id);

        ApiManager.getInstance().AddressApi().deleteAddress(Constant.ADDRESS, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonBase jsonBase) {
                        if (jsonBase.getCode() == 200) {
                            mView.deleteAddressSuccess();
                        } else {
                            mView.deleteAddressFail(jsonBase.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In AddressListActivity, deleteAddressFail also clears the flag for a
                        // pending deletion of the selected address.
                        mView.deleteAddressFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
