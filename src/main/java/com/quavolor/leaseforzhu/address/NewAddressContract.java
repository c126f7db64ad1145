package com.quavolor.leaseforzhu.address;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.AddressBean;

/**
 * Pairs the address-editing screen with its presenter: the presenter takes either the raw field
 * values or a full AddressBean, and reports the outcome through the View's success and failure
 * callbacks.
 */
public interface NewAddressContract {
    interface View extends BaseView {

        void addAddressSuccess();

        void upDateAddressSuccess();

        void addAddressFail(String msg);

        void upDateAddressFail(String msg);

    }

    interface Presenter extends BasePresenter {
        void addAddress(String phoneNum, String persionName, String addressName, boolean isDefault,String dramaName);

        void upDateAddress(AddressBean addressBean);
    }
}
