/*
 * Links the cart screen to its presenter. The presenter loads a first page of cart data, loads
 * further pages, deletes items and updates one item's count. It reports loads and deletes through
 * the matching success or fail method of View, and reports updates through an UpDateCallBack
 * passed with each call.
 */
package com.quavolor.leaseforzhu.cart;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.CartBean;

import java.util.List;

public interface CartContract {
    interface View extends BaseView{
        void getCartDataSuccess(CartBean cartBean);
        void getCartDataFail(String message);
        void getCartDataMoreSuccess(CartBean cartBean);
        void getCartDataMoreFail(String message);
        void deleteCartItemSuccess();
        void deleteCartItemFail(String message);
    }
    /**
     * Each load method has an overload that also takes a costume name to filter by.
     */
    interface Presenter extends BasePresenter {
        void getCartData(int page, int pageSize);
        void getCartData(String costumeName, int page, int pageSize);
        void getCartDataMore(int page, int pageSize);
        void getCartDataMore(String costumeName, int page, int pageSize);
        void deleteCartItem(List<String> ids);
        /**
         * Results go to the callback given with this call rather than to View, so each caller
         * receives its own outcome.
         */
        void updateCart(String id, int count, UpDateCallBack callBack);
    }
    interface UpDateCallBack{
        void updateCartSuccess();
        void updateCartFail(String message);
    }
}
