/*
 * Pairs the address list screen with its presenter. The presenter loads addresses and deletes them
 * by id, and reports each outcome through the view's matching success or failure callback.
 */
package com.quavolor.leaseforzhu.address;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.AddressBean;

import java.util.List;

public interface AddressListContract {
    interface View extends BaseView {
        //获取地址列表 success
        void getAddressListSuccess(List<AddressBean> list);

        void getAddressListFail(String errorMessage);

        //删除地址 success
        void deleteAddressSuccess();

        void deleteAddressFail(String errorMessage);
    }

    interface Presenter extends BasePresenter {

        void getAddressList();

        void deleteAddress(String _id);
    }
}
