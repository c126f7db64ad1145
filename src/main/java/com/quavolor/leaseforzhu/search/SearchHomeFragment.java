/*
 * Renders the search home panel: saved search history read from the local database as a row of
 * tappable keyword chips, a delete icon that clears it, and an optional no-results label. Tapping
 * a keyword casts the host to SearchActivity and calls its searchWord. Views are looked up in
 * onCreateView, and onViewCreated relies on that when initView fills the history. Most
 * SearchContract.View callbacks have empty bodies, and onFailure only logs.
 */
package com.quavolor.leaseforzhu.search;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.bean.ClassItem;
import com.quavolor.leaseforzhu.bean.CostumeBean;
import com.quavolor.leaseforzhu.bean.MoreSearch;
import com.quavolor.leaseforzhu.bean.SearchHistoryBean;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.search.adapter.SearchHomeAdapter;
import com.quavolor.leaseforzhu.util.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeFragment extends BaseFragment implements SearchContract.View, View.OnClickListener {
    private static final String TAG = "SearchHomeFragment";

    FlowLayout mFlowLayout;
    TextView mTvNull;
    ImageView mDeleteHistoryIv;
    LinearLayout mSearchHistoryLayout;

    private SearchHomeAdapter hotSearchAdapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yst_search_fragment_search_home, container, false);
        // Looking the views up here ensures the fields are set before onViewCreated calls
        // initView, which dereferences them.
        findView(view);
        return view;
    }

    private void findView(View view) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mTvNull = view.findViewById(R.id.search_tv_null);
        mDeleteHistoryIv = view.findViewById(R.id.delete_history_iv);
        // The fragment itself handles the delete click in onClick.
        mDeleteHistoryIv.setOnClickListener(this);
        mFlowLayout = view.findViewById(R.id.search_history_flowlayout);
        mSearchHistoryLayout = view.findViewById(R.id.search_history_layout);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {

    }

    /**
     * Reads every stored history row, shows or hides the history section depending on whether any
     * exist, then builds the chips.
     */
    private void initView() {
        List<SearchHistoryBean> historyBeanList = DbCore.getDaoSession()
                .getSearchHistoryBeanDao()
                .queryBuilder()
                .list();
        // The keyword list is built only for its size; the chips come from the beans themselves.
        List<String> cacheData = new ArrayList<>();
        for (SearchHistoryBean searchHistoryBean : historyBeanList) {
            cacheData.add(searchHistoryBean.getKeyword());
        }
        if (cacheData.size() > 0) {
            mDeleteHistoryIv.setVisibility(View.VISIBLE);
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
        } else {

            mDeleteHistoryIv.setVisibility(View.GONE);
            mSearchHistoryLayout.setVisibility(View.GONE);
        }

        updateHistory(historyBeanList);

        // The adapter's click casts the host to SearchActivity, so a different host activity would
        // throw ClassCastException on tap.
        hotSearchAdapter = new SearchHomeAdapter(getActivity(), true);
        hotSearchAdapter.setOnItemClickListener(new SearchHomeAdapter.OnItemClickListener() {
            @Override
            public void onClick(String word) {
                ((SearchActivity) getActivity()).searchWord(word);
            }
        });


    }


    private void initData() {
    }

    @Override
    public void onGetCueWords(List<String> strings) {

    }

    @Override
    public void onSearchSuccess(CostumeBean costumeBean) {

    }


    @Override
    public void onSearchSuccessMore(CostumeBean costumeBean) {

    }

    @Override
    public void onSearchFail(String err) {

    }

    @Override
    public void onSearchFailMore(String err) {

    }

    @Override
    public void onFailure(String fail) {
        // Failures are only logged at debug level and nothing is shown to the user.
        Log.d(TAG, "ERR : " + fail);
    }



    @Override
    public void onNoNetWork() {

    }

    @Override
    public void onSearchTypeFailed(String err) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_history_iv:

                // Deletes every history row and then hides the section; the chips stay in the
                // FlowLayout until the next updateHistory rebuilds it.
                DbCore.getDaoSession().getSearchHistoryBeanDao().deleteAll();
                //清除搜索历史
                mSearchHistoryLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the chips from scratch. removeAllViews runs first so repeated calls do not stack
     * duplicates, then one TextView per bean is added in list order, so three rows give three
     * chips.
     */
    private void updateHistory(List<SearchHistoryBean> historyBeanList) {
        mFlowLayout.removeAllViews();
        for (int i = 0; i < historyBeanList.size(); i++) {
            SearchHistoryBean bean = historyBeanList.get(i);
            // Inflated with a null parent, so the FlowLayout's addView assigns the chip its layout
            // params.
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_history_item, null);
            textView.setText(bean.getKeyword());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity) getActivity()).searchWord(bean.getKeyword());

                }
            });

            mFlowLayout.addView(textView);
        }
    }

    /**
     * Public refresh for the host that re-queries the history. Unlike initView, it makes the
     * section visible even when the query returns no rows.
     */
    public void updateSearchHistory() {
        List<SearchHistoryBean> historyBeanList = DbCore.getDaoSession()
                .getSearchHistoryBeanDao()
                .queryBuilder()
                .list();

        Log.i(TAG, "searchHistoryBeanList:" + historyBeanList.size());
        List<String> cacheData = new ArrayList<>();
        for (SearchHistoryBean searchHistoryBean : historyBeanList) {
            cacheData.add(searchHistoryBean.getKeyword());
        }
        mDeleteHistoryIv.setVisibility(View.VISIBLE);
        mSearchHistoryLayout.setVisibility(View.VISIBLE);


        updateHistory(historyBeanList);

    }

    /**
     * Toggles the no-results label: true shows it, and false removes it from layout with GONE.
     */
    public void updateNullData(boolean show) {
        if (show) {
            mTvNull.setVisibility(View.VISIBLE);
        } else {
            mTvNull.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSearchTypeFail(String msg) {

    }

    @Override
    public void getSearchTypeSuccess(MoreSearch data) {

    }

    @Override
    public void getTabsDataFail(String msg) {

    }

    @Override
    public void getTabsDataSuccess(List<ClassItem> tabBeans) {

    }


}
