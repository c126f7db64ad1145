/*
 * Builds query maps for the costume search endpoint and loads category tabs and filter types,
 * reporting each outcome to the SearchContract.View passed in at construction. search fetches a
 * first page and records the text, category and count bounds in SaveData. searchMore sends an
 * equivalent request for later pages and records only the category. Search results are subscribed
 * on the io scheduler and observed on the Android main thread, so their view callbacks run on the
 * UI thread. The tab and filter-type loads route threading through RxUtils.observableIO2Main and
 * require a response code of 200 before reporting success.
 */
package com.quavolor.leaseforzhu.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.ClassItemBean;
import com.quavolor.leaseforzhu.bean.CostumeBean;
import com.quavolor.leaseforzhu.bean.MoreSearch;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.network.RxUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

class SearchPresenter implements SearchContract.Presenter {
    private final static String TAG = "SearchPresenter";
    private SearchContract.View mView;
    /**
     * Held only to pass to RxUtils.observableIO2Main.
     */
    private Context context;


    public SearchPresenter(Context context, SearchContract.View mView) {
        this.context = context;
        this.mView = mView;
    }

    @Override
    public void search(String title, @Nullable String costumeColorText, @Nullable String costumeCuffText, @Nullable String costumeCollarText, @Nullable String costumeStyleText, @Nullable String costumeGenderText, int pageNo, int pageSize, @Nullable String cId, int minCount, int maxCount) {
        // Empty and null filter texts are left out of the map, so the request carries only filters
        // that were set.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(title)) {
            map.put("q", title);
            // An empty or null title stores "" so the previous search text is not left in
            // SaveData.
            SaveData.setSearchText(title);
        } else {
            SaveData.setSearchText("");
        }
        // page and per_page are sent as strings on every request.
        map.put("page", "" + pageNo);
        map.put("per_page", "" + pageSize);


        if (!TextUtils.isEmpty(costumeColorText)) {
            map.put("costumeColor", costumeColorText);
        }
        if (!TextUtils.isEmpty(costumeCuffText)) {
            map.put("costumeCuff", costumeCuffText);
        }
        if (!TextUtils.isEmpty(costumeCollarText)) {
            map.put("costumeCollar", costumeCollarText);
        }
        if (!TextUtils.isEmpty(costumeStyleText)) {
            map.put("costumeStyle", costumeStyleText);
        }
        if (!TextUtils.isEmpty(costumeGenderText)) {
            map.put("costumeGender", costumeGenderText);
        }

        if (!TextUtils.isEmpty(cId)) {
            map.put("c", cId);
            // With no category, the previously saved category id is left unchanged.
            SaveData.setSearchCId(cId);

        }
        // (0, 100000) means no count range: nothing is sent and both bounds are saved as 0.
        // Otherwise each bound is sent only when set. Min 50 with max 100000 sends min_count=50
        // and saves max 0, and min 0 with max 300 sends max_count=300 and saves min 0.
        if (minCount == 0 && maxCount == 100000) {
            SaveData.setMinCount(0);
            SaveData.setMaxCount(0);

        } else {
            if (minCount > 0) {
                map.put("min_count", String.valueOf(minCount));
                SaveData.setMinCount(minCount);
            } else {
                SaveData.setMinCount(0);
            }
            if (maxCount > 0 && maxCount != 100000) {

                map.put("max_count", String.valueOf(maxCount));
                SaveData.setMaxCount(maxCount);
            } else {
                SaveData.setMaxCount(0);
            }

        }

        // The response arrives on the main thread, where onNext and onError call the view; a
        // transport error passes its message to onSearchFail.
        ApiManager.getInstance().SeviceApi().getSCostumes(Constant.COSTUMES, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CostumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CostumeBean costumeBean) {
                        mView.onSearchSuccess(costumeBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " +e.getMessage() );
                        mView.onSearchFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Uses the same request shape as search for follow-up pages, but title and count bounds are
     * not written to SaveData, so the saved state still reflects the first page's query.
     */
    @Override
    public void searchMore(String title, int pageNo, int pageSize, @Nullable String cId, int minCount, int maxCount, @Nullable String costumeColorText, @Nullable String costumeCuffText, @Nullable String costumeCollarText, @Nullable String costumeStyleText, @Nullable String costumeGenderText) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(title)) {
            map.put("q", title);
        }
        map.put("page", "" + pageNo);
        map.put("per_page", "" + pageSize);


        if (!TextUtils.isEmpty(cId)) {
            map.put("c", cId);
        }
        if (!TextUtils.isEmpty(costumeColorText)) {
            map.put("costumeColor", costumeColorText);
        }
        if (!TextUtils.isEmpty(costumeCuffText)) {
            map.put("costumeCuff", costumeCuffText);
        }
        if (!TextUtils.isEmpty(costumeCollarText)) {
            map.put("costumeCollar", costumeCollarText);
        }
        if (!TextUtils.isEmpty(costumeStyleText)) {
            map.put("costumeStyle", costumeStyleText);
        }
        if (!TextUtils.isEmpty(costumeGenderText)) {
            map.put("costumeGender", costumeGenderText);
        }
        // The category id is saved here, the only SaveData write in searchMore.
        if (!TextUtils.isEmpty(cId)) {
            map.put("c", cId);
            SaveData.setSearchCId(cId);

        }
        // Mirrors search's range rule without saving. (0, 100000) sends no bound, while min 20
        // with max 500 sends min_count=20 and max_count=500.
        if (minCount != 0 || maxCount != 100000) {
            if (minCount > 0) {
                map.put("min_count", String.valueOf(minCount));
            }
            if (maxCount > 0 && maxCount != 100000) {
                map.put("max_count", String.valueOf(maxCount));
            }

        }

        ApiManager.getInstance().SeviceApi().getSCostumes(Constant.COSTUMES, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CostumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CostumeBean costumeBean) {
                        // Page results are reported through onSearchSuccessMore and failures
                        // through onSearchFailMore, separate from search's callbacks.
                        mView.onSearchSuccessMore(costumeBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " +e.getMessage() );
                        mView.onSearchFailMore(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads the category tabs: a body with code 200 yields its data list, and any other code
     * passes its message to getTabsDataFail.
     */
    @Override
    public void getTabsData() {
        ApiManager.getInstance().SeviceApi()
                .doClassItems(Constant.CLASS_ITEMS)
                .compose(RxUtils.observableIO2Main(context))
                .subscribe(new Observer<ClassItemBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClassItemBean classItemBean) {

                        Log.e(TAG, "doClassItems classItemBean ===" + classItemBean.getData());
                        if (classItemBean.getCode() == 200) {
                            mView.getTabsDataSuccess(classItemBean.getData());
                        } else {
                            mView.getTabsDataFail(classItemBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors go to the same failure callback as non-200 codes,
                        // carrying the exception message.
                        mView.getTabsDataFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the filter types. The whole MoreSearch body goes to the view when its code is 200;
     * otherwise its message goes to getSearchTypeFail, as do transport errors.
     */
    @Override
    public void getSearchType() {
        ApiManager.getInstance().SeviceApi()
                .getMoreSearchTypes(Constant.COSTUME_TYPE)
                .compose(RxUtils.observableIO2Main(context))
                .subscribe(new Observer<MoreSearch>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MoreSearch moreSearch) {

                        if (moreSearch.getCode() == 200) {
                            mView.getSearchTypeSuccess(moreSearch);
                        } else {
                            mView.getSearchTypeFail(moreSearch.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getSearchTypeFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getSearchType(String searchContent) {

    }
}
