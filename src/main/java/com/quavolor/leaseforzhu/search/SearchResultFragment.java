/*
 * Shows search results in a two-column staggered grid inside a pull-to-refresh layout, and pages
 * through them with load-more. A pull calls SearchPresenter.search for page 1. Load-more calls
 * searchMore for the next page while curPage is below totalPage. Both requests read filter values
 * from the host SearchActivity and from SaveData. Results come back through the
 * SearchContract.View callbacks: onSearchSuccess replaces mList, onSearchSuccessMore appends to
 * it, and onSearchFailMore steps curPage back. The fragment must be hosted by a SearchActivity,
 * because both request handlers cast getActivity() to it.
 */
package com.quavolor.leaseforzhu.search;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chanven.lib.cptr.HfRefreshLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.bean.ClassItem;
import com.quavolor.leaseforzhu.bean.CostumeBean;
import com.quavolor.leaseforzhu.bean.CostumeItemBean;
import com.quavolor.leaseforzhu.bean.MoreSearch;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.home.adapter.AllLiveSpacesItemDecoration;
import com.quavolor.leaseforzhu.home.adapter.TabItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements SearchContract.View {

    private static final String TAG = SearchResultFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private TabItemAdapter serchAdapter;
    private StaggeredGridLayoutManager staggeredManager;
    private HfRefreshLayout hfRefreshLayout;

    /**
     * Backing list handed to serchAdapter on every result: a first-page result clears and refills
     * it, and a load-more result appends to it.
     */
    private List<CostumeItemBean> mList = new ArrayList<>();

    private Context mContext;

    /**
     * Empty-state view, shown when a first-page result has no items and hidden whenever a page
     * brings items.
     */
    private RelativeLayout rl_no_data;

    private static final String ID = "id";
    private static final String NAME = "name";

    private View view;

    private SearchPresenter mPresenter;

    private TextView tv_title;

    /**
     * This is the 1-based page last requested. It is reset to 1 on refresh and by each first-page
     * result, incremented before each load-more request and taken back when that request fails.
     */
    private int curPage = 1;

    /**
     * Holds getXTotal from the latest result; curPage is compared with it to decide whether
     * load-more stays enabled. It is zero until the first result arrives, so a load-more before
     * then only switches load-more off.
     */
    private int totalPage = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView registers the refresh and load-more handlers before initData builds mPresenter;
        // the handlers only read mPresenter when a gesture fires.
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        mPresenter = new SearchPresenter(requireContext(), this);
    }

    private void initView(@NonNull View view) {

        //强制竖屏
        if (getActivity()!= null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mRecyclerView = view.findViewById(R.id.rv_album);
        hfRefreshLayout = view.findViewById(R.id.hfrl_album);
        rl_no_data = view.findViewById(R.id.rl_no_data);

        serchAdapter = new TabItemAdapter(getContext());

        //设置瀑布流布局纵向两列
        staggeredManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items to close gaps between the two
        // columns.
        staggeredManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredManager);//设置StaggeredGridLayoutManager布局管理器

        // The grid holds serchAdapter wrapped in RecyclerAdapterWithHF, so later
        // serchAdapter.setData calls change what the grid shows.
        RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(serchAdapter);
        mRecyclerView.setAdapter(adapterWithHF);

        //防闪烁
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        //设置item左右边框
        mRecyclerView.addItemDecoration(new AllLiveSpacesItemDecoration((int) getActivity().getResources().getDimension(R.dimen.default_15dp_hf)));

        // Load-more starts off; each result callback turns it on only when curPage is below
        // totalPage.
        hfRefreshLayout.setLoadMoreEnable(false);
        hfRefreshLayout.setPullToRefresh(true);

        hfRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull always restarts at page 1. The request passes curPage and 100 as paging
                // arguments, filter texts and category id from SearchActivity, and search text
                // with min and max from SaveData.
                curPage = 1;
                mPresenter.search(SaveData.getSearchText(),((SearchActivity)getActivity()).getCostumeColorText(),
                        ((SearchActivity)getActivity()).getCostumeCuffText(),((SearchActivity)getActivity()).getCostumeCollarText(),
                        ((SearchActivity)getActivity()).getCostumeStyleText(),((SearchActivity)getActivity()).getCostumeGenderText(),
                        curPage,100,((SearchActivity)getActivity()).getcId(), SaveData.getMin(),
                        SaveData.getMax());

            }
        });

        //加载更多
        hfRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: with totalPage 3 after the first page, load-more asks for page 2, then
                // page 3; at curPage 3 this check fails and load-more is switched off.
                if (curPage < totalPage) {
                    curPage++;
                    hfRefreshLayout.setLoadMoreEnable(true);
                    // searchMore takes the paging and count range arguments before the filter texts,
                    // unlike search, so keep that order when editing.
                    mPresenter.searchMore(SaveData.getSearchText(),curPage,100,
                            ((SearchActivity)getActivity()).getcId(), SaveData.getMin(),
                            SaveData.getMax(),((SearchActivity)getActivity()).getCostumeColorText(),
                            ((SearchActivity)getActivity()).getCostumeCuffText(),((SearchActivity)getActivity()).getCostumeCollarText(),
                            ((SearchActivity)getActivity()).getCostumeStyleText(),((SearchActivity)getActivity()).getCostumeGenderText());
                } else {
                    hfRefreshLayout.setLoadMoreEnable(false);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Ignores the passed presenter; initData builds the one this fragment calls.
     */
    @Override
    public void setPresenter(SearchContract.Presenter presenter) {

    }

    @Override
    public void getTabsDataSuccess(List<ClassItem> list) {

    }

    @Override
    public void getTabsDataFail(String msg) {

    }

    @Override
    public void getSearchTypeSuccess(MoreSearch moreSearch) {

    }

    @Override
    public void onSearchSuccess(CostumeBean costumeBean) {
        //关闭刷新
        hfRefreshLayout.refreshComplete();
        // Both the refresh and the activity's search ask for page 1, so paging restarts there.
        curPage = 1;

        // A null data list counts as an empty one.
        List<CostumeItemBean> list = costumeBean.getData() != null ? costumeBean.getData() : new ArrayList<>();
        totalPage = costumeBean.getXTotal();

        Log.e(TAG, "onSearchSuccess list== " + list.size());
        Log.e(TAG, "totalPage== " + totalPage);
        if (serchAdapter == null) {
            serchAdapter = new TabItemAdapter(getContext());
        }

        // Clearing before adding makes a first-page result replace the list instead of stacking on
        // results from an earlier search.
        mList.clear();
        mList.addAll(list);

        serchAdapter.setData(mList,"");

        if (list != null && list.size() > 0) {
            rl_no_data.setVisibility(View.GONE);

        } else {
            rl_no_data.setVisibility(View.VISIBLE);
        }
        // Example: with curPage 1 and totalPage 0 or 1, load-more is disabled; with totalPage 2 it
        // stays on so page 2 can be requested.
        if (curPage < totalPage) {
            hfRefreshLayout.setLoadMoreEnable(true);
            hfRefreshLayout.loadMoreComplete(true);
        } else {
            hfRefreshLayout.setLoadMoreEnable(false);
            hfRefreshLayout.loadMoreComplete(false);
        }

    }

    @Override
    public void onSearchFail(String msg) {
        // Only ends the refresh indicator; the list, curPage and totalPage stay as they were.
        hfRefreshLayout.refreshComplete();

    }

    @Override
    public void onSearchSuccessMore(CostumeBean costumeBean) {
        //关闭刷新
        hfRefreshLayout.refreshComplete();

        List<CostumeItemBean> list = costumeBean.getData() != null ? costumeBean.getData() : new ArrayList<>();
        totalPage = costumeBean.getXTotal();

        Log.e(TAG, "onSearchSuccess list== " + list.size());
        Log.e(TAG, "totalPage== " + totalPage);
        if (serchAdapter == null) {
            serchAdapter = new TabItemAdapter(getContext());
        }

        // An empty page leaves mList, the adapter and the empty-state view unchanged.
        if (list != null && list.size() > 0) {
            rl_no_data.setVisibility(View.GONE);
            mList.addAll(list);
            serchAdapter.setData(mList,"");
        }
        if (curPage < totalPage) {
            hfRefreshLayout.setLoadMoreEnable(true);
            hfRefreshLayout.loadMoreComplete(true);
        } else {
            hfRefreshLayout.setLoadMoreEnable(false);
            hfRefreshLayout.loadMoreComplete(false);
        }

    }

    @Override
    public void onSearchFailMore(String msg) {
        hfRefreshLayout.refreshComplete();
        // The failed page is asked for again by the next load-more.
        curPage--;
        // Passing true, as the success path does when more pages remain, keeps load-more available
        // for the retry.
        hfRefreshLayout.loadMoreComplete(true);

    }

    @Override
    public void onGetCueWords(List<String> data) {

    }

    @Override
    public void onSearchTypeFailed(String msg) {

    }

    @Override
    public void getSearchTypeFail(String msg) {

    }

    @Override
    public void onNoNetWork() {

    }

    @Override
    public void onFailure(String msg) {

    }
}
