/*
 * Shows one home category as a two-column staggered grid with pull-to-refresh and load-more. It
 * fetches 100 items per page through HomeTabPresenter, which calls back into the four result
 * methods. Loaded items go into static maps keyed by enterprise id and category id, which outlive
 * any instance. A recreated view is filled from those maps instead of the network. curPage and
 * totalPage decide whether load-more stays enabled. smoothMoveToPosition works with a scroll
 * listener to bring a chosen item to the top of the list.
 */
package com.quavolor.leaseforzhu.home.hometap;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chanven.lib.cptr.HfRefreshLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.bean.CostumeItemBean;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.home.adapter.AllLiveSpacesItemDecoration;
import com.quavolor.leaseforzhu.home.adapter.TabItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 首页子 Fragment, 用于对每个 Tab 进行管理
 */
public class HomeTabFragment extends BaseFragment implements HomeTabContract.View {
    private static final String TAG = "HomeTabFragment";

    private static final String NAME = "name";
    private static final String ID = "id";
    private String name;
    private String id;//分类id

    private HomeTabPresenter presenter;

    private View view;
    private TextView tv_title;
    private RecyclerView mRecyclerView;

    private TabItemAdapter adapter;

    /**
     * The 1-based page last requested or loaded. Success callbacks overwrite it with the page the
     * server reports.
     */
    private int curPage = 1;
    /**
     * The page count from the last response or cache hit. Zero keeps load-more off.
     */
    private int totalPage = 0;
    private StaggeredGridLayoutManager staggeredManager;
    private List<CostumeItemBean> mList = new ArrayList<>();
    private HfRefreshLayout hfRefreshLayout;
    private boolean mShouldScroll;
    private int mToPosition;


    private String indexId;


    /**
     * Shared by every instance and kept across view recreation. Each entry holds a copy of all
     * items loaded so far for one enterprise and category pair.
     */
    private static Map<String, List<CostumeItemBean>> dataCache = new HashMap<>();
    /**
     * The page count that matches each dataCache entry, read back on a cache hit.
     */
    private static Map<String, Integer> totalPageCache = new HashMap<>();

    public static HomeTabFragment newInstance(String name, String id) {
        HomeTabFragment fragment = new HomeTabFragment();

        Bundle args = new Bundle();
        args.putString(NAME, name);
        args.putString(ID, id);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scans the loaded items and scrolls to each one whose id matches. With a non-empty list,
     * indexSubId must be non-null and the view must already exist, because equals is called on it
     * and the RecyclerView is scrolled.
     */
    public void setIndex(String indexSubId) {
        indexId = indexSubId;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (indexId.equals(mList.get(i).get_id())) {
                    smoothMoveToPosition(mRecyclerView, i);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString(NAME);
            id = getArguments().getString(ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_tab, container, false);

        // initView must run first, because initData uses the adapter and refresh layout it
        // creates.
        initView();
        initData();

        return view;
    }
    // 生成缓存 key
    private String getCacheKey() {
        // The enterprise id is part of the key, so switching enterprises does not reuse another's
        // items for the same category.
        return SaveData.getEnterprise_id() + "_" + id;
    }


    private void initData() {
        curPage = 1;
        presenter = new HomeTabPresenter(this);

        // 检查是否有缓存数据
        String cacheKey = getCacheKey();
        // An absent or empty cached list falls through to a network fetch, so empty results are
        // never served from the cache.
        if (dataCache.containsKey(cacheKey) && dataCache.get(cacheKey) != null && !dataCache.get(cacheKey).isEmpty()) {
            // 使用缓存数据
            List<CostumeItemBean> cachedList = dataCache.get(cacheKey);
            totalPage = totalPageCache.getOrDefault(cacheKey, 0);
            // Rounds the cached item count up to whole 100-item pages. For example, 250 items give
            // (250 + 99) / 100 = 3, 100 give 1, and 101 give 2.
            curPage = (cachedList.size() + 99) / 100;

            mList.clear();
            mList.addAll(cachedList);
            adapter.setData(mList, id);

            hfRefreshLayout.refreshComplete();

            // After a cache hit, curPage is the number of 100-item pages cached and totalPage the
            // cached count, so the next load more asks for the first page not cached.
            if (curPage < totalPage) {
                hfRefreshLayout.setLoadMoreEnable(true);
                hfRefreshLayout.loadMoreComplete(true);
            } else {
                hfRefreshLayout.setLoadMoreEnable(false);
                hfRefreshLayout.loadMoreComplete(false);
            }

            Log.d(TAG, "使用缓存数据，缓存key: " + cacheKey);
        } else {
            // 无缓存数据，请求服务
            presenter.getCostumes(id, curPage, 100);
        }
    }

    @Override
    public void refreshData() {
        // 清除当前分类的缓存
        String cacheKey = getCacheKey();
        // Both maps are cleared, so a failed refresh leaves no cache and the next view creation
        // fetches again.
        dataCache.remove(cacheKey);
        totalPageCache.remove(cacheKey);

        // 重置页码并重新加载
        curPage = 1;
        presenter.getCostumes(id, 1, 100);
    }


    private void initView() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mRecyclerView = view.findViewById(R.id.rv_album);
        hfRefreshLayout = view.findViewById(R.id.hfrl_album);

        adapter = new TabItemAdapter(getContext());
        staggeredManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps.
        staggeredManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mRecyclerView.setLayoutManager(staggeredManager);
        // The wrapper around the adapter is what the refresh layout uses to add its header and
        // footer for pull and load-more.
        mRecyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));

        // 关闭条目变化动画
        // Change animations run for 0 ms, so rebinding after setData shows no crossfade.
        mRecyclerView.getItemAnimator().setChangeDuration(0L);


        //添加一个recyclerview item diver
        mRecyclerView.addItemDecoration(new AllLiveSpacesItemDecoration((int) getActivity().getResources().getDimension(R.dimen.default_15dp_hf)));
        //开启下拉刷新
        hfRefreshLayout.setPullToRefresh(true);

        hfRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets to page 1 but leaves the cache in place. getCostumesSuccess then
                // overwrites the cache entry with the new first page.
                curPage = 1;
                presenter.getCostumes(id, curPage, 100);
            }

        });

        hfRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // A page is requested only while curPage is below totalPage. curPage is raised
                // before the request, and the server's page number replaces it on success.
                if (curPage < totalPage) {
                    curPage = curPage + 1;
                    hfRefreshLayout.setLoadMoreEnable(true);
                    presenter.getCostumesMore(id, curPage, 100);
                } else {
                    hfRefreshLayout.setLoadMoreEnable(false);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This finishes the third case of smoothMoveToPosition. Once the first scroll
                // brings the target into view, the next state change calls it again, and the
                // target is then moved to the top.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRecyclerView, mToPosition);
                }
            }
        });


    }




    @Override
    public void getCostumesSuccess(List<CostumeItemBean> costumeItemBeanList, int totalPage, int currentPage) {
        mList.clear();
        // A first-page result replaces everything loaded before, including pages added by
        // load-more.
        mList.addAll(costumeItemBeanList);

        hfRefreshLayout.refreshComplete();
        adapter.setData(mList, id);

        Log.e(TAG, "totalPage==" + totalPage + ",currentPage==" + currentPage);
        curPage = currentPage;
        this.totalPage = totalPage;

        // 保存到缓存
        String cacheKey = getCacheKey();
        // The cache gets its own copy, so later appends to mList change the cache only through
        // getCostumesMoreSuccess.
        dataCache.put(cacheKey, new ArrayList<>(costumeItemBeanList));
        totalPageCache.put(cacheKey, totalPage);

        if (currentPage < totalPage) {
            hfRefreshLayout.setLoadMoreEnable(true);
            hfRefreshLayout.loadMoreComplete(true);
        } else {
            hfRefreshLayout.setLoadMoreEnable(false);
            hfRefreshLayout.loadMoreComplete(false);
        }
    }

    @Override
    public void getCostumesFail(String msg) {
        // The list, the cache and the page counters stay as they were, and only the pull indicator
        // is stopped.
        hfRefreshLayout.refreshComplete();
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getCostumesMoreSuccess(List<CostumeItemBean> costumeItemBeanList, int totalPage, int currentPage) {
        // Appended items keep their order after the existing ones. Nothing here removes items that
        // repeat.
        mList.addAll(costumeItemBeanList);

        hfRefreshLayout.refreshComplete();
        adapter.setData(mList, id);

        Log.e(TAG, "totalPage==" + totalPage + ",currentPage==" + currentPage);
        curPage = currentPage;
        this.totalPage = totalPage;

        // 保存到缓存
        String cacheKey = getCacheKey();
        // The whole accumulated list is cached, so a later cache hit restores every page loaded so
        // far.
        dataCache.put(cacheKey, new ArrayList<>(mList));
        totalPageCache.put(cacheKey, totalPage);

        if (currentPage < totalPage) {
            hfRefreshLayout.setLoadMoreEnable(true);
            hfRefreshLayout.loadMoreComplete(true);
        } else {
            hfRefreshLayout.setLoadMoreEnable(false);
            hfRefreshLayout.loadMoreComplete(false);
        }
    }

    @Override
    public void getCostumesMoreFail(String msg) {
        hfRefreshLayout.refreshComplete();
        // Load-more stays off after a failure until a later successful response turns it back on.
        hfRefreshLayout.setLoadMoreEnable(false);
        hfRefreshLayout.loadMoreComplete(false);
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Picks one of three cases using the layout positions of the first and last attached
        // children. For example, with positions 4 to 9 visible, target 2 scrolls until it comes
        // into view, target 6 scrolls by child 2's top, and target 20 scrolls first and sets a
        // flag for a second pass.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                // getTop is measured from the RecyclerView, so scrolling by it lines the target's
                // top up with the list's top. A top of 480 px scrolls 480 px down.
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // These are read by the scroll listener, which repeats the move once the target is on
            // screen.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * The presenter is built in initData, so the one passed here is ignored.
     */
    @Override
    public void setPresenter(Object presenter) {

    }
}
