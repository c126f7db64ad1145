/*
 * Pairs the home screen's presenter and view. Each request method on Presenter has a success and a
 * failure callback on View, and HomePresenter reports its results to HomeFragment through these.
 */
package com.quavolor.leaseforzhu.home;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.ClassItem;

import java.util.List;

public interface HomeContract {

    interface Presenter extends BasePresenter {
        void getWxData();

        void  getCostumesData(String category, int time, int size);

        void  getTabsData();

    }

    interface View extends BaseView {
        void getCostumesDataSuccess();
        void getCostumesDataFail();

        void getTabsDataSuccess(List<ClassItem> items);

        void getTabsDataFail(String message);

        /**
         * Gets the image address that is shown in the customer-service dialog.
         */
        void getWxDataSuccess(String url);

        void getWxDataFail(String msg);
    }
}
