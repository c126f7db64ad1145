/*
 * Pairs the search screen's view callbacks with the presenter requests that trigger them.
 * First-page searches answer through onSearchSuccess or onSearchFail and follow-up pages through
 * the More variants. Category tab and filter-type loads answer through their own success and
 * failure methods.
 */
package com.quavolor.leaseforzhu.search;

import androidx.annotation.Nullable;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.ClassItem;
import com.quavolor.leaseforzhu.bean.CostumeBean;
import com.quavolor.leaseforzhu.bean.MoreSearch;

import java.util.List;

public class SearchContract {
    public interface View extends BaseView<Presenter> {

        void onFailure(String fail);

        void onGetCueWords(List<String> strings);

        void onSearchSuccess(CostumeBean costumeBean);

        void onSearchSuccessMore(CostumeBean costumeBean);

        void onSearchFail(String err);

        void onSearchFailMore(String err);

        void onNoNetWork();

        void onSearchTypeFailed(String err);

        void getSearchTypeSuccess(MoreSearch data);

        void getSearchTypeFail(String msg);

        void getTabsDataFail(String msg);

        void getTabsDataSuccess(List<ClassItem> list);
    }

    public interface Presenter extends BasePresenter {
        /**
         * Takes the five costume filter texts before paging, category and count bounds; searchMore
         * takes the same values in another order, so callers must match each signature.
         */
        void search(String title, @Nullable String costumeColorText, @Nullable String costumeCuffText, @Nullable String costumeCollarText, @Nullable String costumeStyleText, @Nullable String costumeGenderText, int pageNo, int pageSize, @Nullable String cId, int minCount, int maxCount);

        /**
         * Parameters follow title, paging, category and count bounds, with the filter texts last.
         */
        void searchMore(String title, int pageNo, int pageSize, @Nullable String cId, int minCount, int maxCount, @Nullable String costumeColorText, @Nullable String costumeCuffText, @Nullable String costumeCollarText, @Nullable String costumeStyleText, @Nullable String costumeGenderText);

        void getSearchType();

        void getSearchType(String searchContent);

        void getTabsData();
    }
}
