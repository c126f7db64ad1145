/*
 * Pairs the search-cart view and presenter. The presenter loads first and further pages of cart
 * items filtered by costume name, changes a quantity through a per-call callback and deletes items
 * by a list of ids. Loads and deletes report back through the View's success and failure pairs.
 */
package com.quavolor.leaseforzhu.cart.search;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.cart.CartContract;

import java.util.List;

public interface SearchCartContract {

    interface View extends BaseView {

        void getCartDataSuccess(CartBean cartBean);

        void getCartDataFail(String msg);

        void getCartDataMoreSuccess(CartBean cartBean);

        void getCartDataMoreFail(String msg);

        void deleteCartItemSuccess();

        void deleteCartItemFail(String msg);
    }

    interface Presenter extends BasePresenter {

        void getCartData(String costumeName, int page, int pageSize);

        void getCartDataMore(String costumeName, int page, int pageSize);

        void updateCart(String id, int num, CartContract.UpDateCallBack updateCallBack);

        void deleteCartItem(List<String> cartIds);
    }
}
