/*
 * Shows the user's cart as a paged, pull-to-refresh list with search, selection, quantity edits,
 * deletion and checkout. Rows arrive through the CartContract and SearchCartContract view
 * callbacks. A first-page load replaces mList and clears every selection, while a load-more
 * appends rows and keeps the ticks for ids already selected. mList holds the rows on screen and
 * selectedItemsMap, keyed by item id, holds the ticked ones; checkOrderCount brings the map in
 * line with the rows' checked flags and shows the count. Search input is debounced on a
 * main-looper Handler, and resume, unhide, pull-to-refresh and a successful delete each restart
 * paging at page 1. onDestroyView drops the handler and the view references, so page results that
 * arrive late return early.
 */
package com.quavolor.leaseforzhu.cart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chanven.lib.cptr.HfRefreshLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.cart.adapter.CartAdapter;
import com.quavolor.leaseforzhu.cart.search.SearchCartContract;
import com.quavolor.leaseforzhu.cart.search.SearchCartPresenter;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.util.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFragment extends BaseFragment implements CartContract.View,SearchCartContract.View, View.OnClickListener {

    /**
     * Delay after the last keystroke before a search runs. Typing "ab" quickly sends one request,
     * 300 ms after the "b".
     */
    private static final long SEARCH_DEBOUNCE_MS = 300;

    private ListView cart_lv;
    private RelativeLayout rl_no_data; 
    private CheckBox btm_iv_total_choose;
    private TextView tv_hj;
    private TextView btm_tv_total;
    private TextView tv_account;
    private TextView tv_manager;
    private TextView tv_delete;
    private RelativeLayout ll_btm;
    private CartAdapter cartAdapter;
    /**
     * Rows in the order the adapter shows them. The click callbacks index it by adapter position,
     * so it must be handed to cartAdapter.setData after every change.
     */
    private List<CartBean.CartItemBean> mList = new ArrayList<>();
    /**
     * A snapshot of the selected items, rebuilt from selectedItemsMap whenever it is needed. Its
     * order follows the HashMap, not the list.
     */
    private List<CartBean.CartItemBean> accountList = new ArrayList<>();
    /**
     * Ticked items keyed by get_id(). Because it is keyed by id, a row reloaded as a new object
     * keeps its selection: load-more and onAdapterUpdateCart check this map and re-tick matching
     * ids.
     */
    private Map<String,CartBean.CartItemBean> selectedItemsMap = new HashMap<>();
    /**
     * Ids sent with a batch delete, kept until the result arrives so deleteCartItemSuccess knows
     * which selections to drop.
     */
    private List<String> pendingDeleteIds = new ArrayList<>();

    private CartPresenter presenter;
    private SearchCartPresenter searchCartPresenter;
    
    private EditText et_cart_search;
    /**
     * Set only in afterTextChanged, and true only when the trimmed keyword is non-empty.
     */
    private boolean isSearching = false;
    private String searchKeyword = "";

    private HfRefreshLayout hfrl_album;
    /**
     * Last page requested. Load-more raises it before asking for that page.
     */
    private int curPage = 1;
    /**
     * Page count taken from the server's getXTotal on each successful load. It starts at 1, so
     * load-more does nothing until a load arrives.
     */
    private int totalPage = 1;

    private Handler searchHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs only after typing pauses, reading searchKeyword at run time. Both branches restart from
     * page 1 with a page size of 10, the size load-more asks for. An empty keyword falls back to
     * the full cart.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSearching && !TextUtils.isEmpty(searchKeyword)) {
                curPage = 1; 
                searchCartPresenter.getCartData(searchKeyword, curPage, 10);
            } else {
                curPage = 1;
                presenter.getCartData(curPage, 10); 
            }
        }
    };

    private View fl_have_data;

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initClick, because initClick registers listeners on the views
        // that initView looks up.
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        initView(view);
        initClick();
        presenter = new CartPresenter(this);
        searchCartPresenter = new SearchCartPresenter(this);
        // onDestroyView drops the handler, so a view made again gets a new one for its searches.
        searchHandler = new Handler(Looper.getMainLooper());
        // initView has just built cartAdapter, so the adapter gets the presenter that was created
        // a moment ago.
        if (cartAdapter != null) {
            cartAdapter.setPresenter(presenter);
        }
        return view;
    }

    private void initView(View view) {

        et_cart_search = view.findViewById(R.id.et_cart_search);
        cart_lv = view.findViewById(R.id.cart_lv);
        ll_btm = view.findViewById(R.id.ll_btm);
        btm_iv_total_choose = view.findViewById(R.id.btm_iv_total_choose);
        btm_tv_total = view.findViewById(R.id.btm_tv_total);
        tv_account = view.findViewById(R.id.tv_account);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_manager = view.findViewById(R.id.tv_manager);
        if (tv_manager != null) {
            tv_manager.setText("管理");
        }

        rl_no_data = view.findViewById(R.id.rl_no_data);
        fl_have_data = view.findViewById(R.id.fl_have_data);
        tv_hj = view.findViewById(R.id.tv_hj);
        if (tv_hj != null) tv_hj.setVisibility(View.VISIBLE);
        if (btm_tv_total != null) btm_tv_total.setVisibility(View.VISIBLE);

        hfrl_album = view.findViewById(R.id.hfrl_album);
        if (hfrl_album != null) {
            // Load-more stays off until a first-page result shows that more pages remain.
            hfrl_album.setLoadMoreEnable(false);
            hfrl_album.setPullToRefresh(true);
            hfrl_album.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Both refreshes restart from page 1.
                    if (isSearching && !TextUtils.isEmpty(searchKeyword)) {
                        curPage = 1;
                        searchCartPresenter.getCartData(searchKeyword, 1, 10);
                    } else {
                        curPage = 1;
                        presenter.getCartData(curPage, 10);
                    }
                }
            });
            hfrl_album.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    // curPage is advanced before the request. While searching, the next page is
                    // filtered by the same keyword.
                    if (curPage < totalPage) {
                        ++curPage;
                        hfrl_album.setLoadMoreEnable(true);
                        if (isSearching && !TextUtils.isEmpty(searchKeyword)) {
                            presenter.getCartDataMore(searchKeyword, curPage, 10);
                        } else {
                            presenter.getCartDataMore(curPage, 10);
                        }
                    } else {
                        hfrl_album.setLoadMoreEnable(false);
                    }
                }
            });
        }
        if (cart_lv != null && rl_no_data != null) {
            cart_lv.setEmptyView(rl_no_data);
        }

        cartAdapter = new CartAdapter(getActivity(), new CartAdapter.onImageViewClickListener() {
            @Override
            public void onChooseViewClick(int position, boolean isChoose, final List<CartBean.CartItemBean> adapterList) {
                // Uses mList with the adapter's position, which holds only while mList is the list
                // last given to setData. checkOrderCount then copies the new flag into
                // selectedItemsMap.
                mList.get(position).setChecked(isChoose);
                checkOrderCount();
            }

            @Override
            public void onChangeNum(List<CartBean.CartItemBean> adapterList) {
                // The adapter's list becomes the source of truth, for example after a quantity
                // change, and the selection is recomputed from its flags.
                mList.clear();
                mList.addAll(adapterList);
                checkOrderCount();
            }

            @Override
            public void setOnItemClickListener(final int position, final List<CartBean.CartItemBean> adapterList) {
                String id = adapterList.get(position).get_id();
                ARouter.getInstance()
                        .build("/detail/DetailActivity")
                        .withString("cosId", id)
                        .navigation();
            }

            @Override
            public void setOnLongClickListener(final int position, final List<CartBean.CartItemBean> adapterList) {
                final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("确定要删除么");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes only this row. pendingDeleteIds is not filled here, so on
                        // success the reload from page 1 is what clears the selection.
                        String id = adapterList.get(position).get_id();
                        List<String> idList = new ArrayList<>();
                        idList.add(id);
                        presenter.deleteCartItem(idList);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

            @Override
            public void setonNumClickListener(String count, final int position, final List<CartBean.CartItemBean> adapterList) {

                // A shallow copy: the beans are the same objects adapterList holds, so setNumber
                // below changes the shared bean.
                final List<CartBean.CartItemBean> temp = new ArrayList<>(adapterList);
                final CartBean.CartItemBean dataBean = temp.get(position);
                final AddCarDialog addCarDialog = AddCarDialog.newInstance(count);
                addCarDialog.setButtonCallback(new AddCarDialog.PopupViewButtonCallback() {
                    @Override
                    public void cancel() {
                        addCarDialog.dismiss();
                    }

                    @Override
                    public void submit(String count) {
                        addCarDialog.dismiss();
                        try {
                            // An empty entry closes the dialog and does nothing more.
                            if (!TextUtils.isEmpty(count)) {
                                final int costumeNumber = Integer.parseInt(count);
                                if (costumeNumber < 1) {
                                    Toast.makeText(getContext(), "数量至少为1", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Inventory is parsed inside the same try block, so a non-numeric
                                // inventory also ends with the "invalid number" toast. Example:
                                // entering "5" with inventory "3" shows the limit toast with 3 and
                                // makes no request.
                                int maxInventory = Integer.parseInt(dataBean.getCostumeInventory());
                                if (costumeNumber > maxInventory) {
                                    Toast.makeText(getContext(), "超过库存上限(" + maxInventory + ")", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The shown quantity changes only after the server accepts it. On
                                // failure the row keeps its old number and the error text is
                                // shown.
                                presenter.updateCart(dataBean.get_id(), costumeNumber, new CartContract.UpDateCallBack() {
                                    @Override
                                    public void updateCartSuccess() {
                                        temp.get(position).setNumber(costumeNumber);
                                        cartAdapter.setData(temp);
                                        checkOrderCount();
                                    }

                                    @Override
                                    public void updateCartFail(String error_msg) {
                                        Toast.makeText(getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(), "请输入有效数字", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                addCarDialog.show(getActivity().getSupportFragmentManager(), "add_pop");
            }
        });
        cart_lv.setAdapter(cartAdapter);
    }

    private void initClick() {

        et_cart_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input of only spaces counts as no search, so the debounced run
                // reloads the full cart.
                searchKeyword = s != null ? s.toString().trim() : "";
                isSearching = !TextUtils.isEmpty(searchKeyword);
                if (searchHandler != null) {
                    // Removing the pending run first is what makes the debounce work: only the
                    // last change in a burst of typing reaches the presenter. The null check
                    // covers the period after onDestroyView.
                    searchHandler.removeCallbacks(searchRunnable);
                    searchHandler.postDelayed(searchRunnable, SEARCH_DEBOUNCE_MS);
                }
            }
        });
        
        cart_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads mList by the ListView position, which assumes mList and the adapter list
                // are in the same order.
                String costumeId = mList.get(position).get_id();
                ARouter.getInstance()
                        .build("/detail/DetailActivity")
                        .withString("cosId", costumeId)
                        .navigation();
            }
        });
        btm_iv_total_choose.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btm_iv_total_choose) {
            // The box has already toggled when the click arrives, so isChecked() is the new state.
            // That state is applied to every loaded row.
            boolean chooseAllChecked = btm_iv_total_choose.isChecked();
            for (CartBean.CartItemBean bean : mList) {
                bean.setChecked(chooseAllChecked);
                if (chooseAllChecked) {
                    selectedItemsMap.put(bean.get_id(), bean);
                } else {
                    selectedItemsMap.remove(bean.get_id());
                }
            }
            // checkOrderCount runs after the loop and also brings the map back in line with the
            // flags, which updates the total shown.
            cartAdapter.setData(mList);
            checkOrderCount();
        } else if (viewId == R.id.tv_account) {
            if (selectedItemsMap.isEmpty()) {
                showToastSafe("请选择商品");
                return;
            }
            // Only the first stored user row is checked. No row sends the user to login. A row
            // with no phone number goes to account security before checkout can start.
            List<UserInfo> userInfoList = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
            if (userInfoList != null && !userInfoList.isEmpty()) {
                if (TextUtils.isEmpty(userInfoList.get(0).getPhone())) {
                    ARouter.getInstance().build("/mine/AccountSecurityActivity").navigation();
                } else {
                    accountList = new ArrayList<>(selectedItemsMap.values());
                    ARouter.getInstance()
                            .build("/account/AccountActivity")
                            .withObject("orderList", accountList)
                            .navigation();
                }
            } else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        } else if (viewId == R.id.tv_delete) {
            if (selectedItemsMap.isEmpty()) {
                showToastSafe("请选择商品");
                return;
            }
            final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("确定删除选中的" + selectedItemsMap.size() + "件商品吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The ids are recorded so deleteCartItemSuccess can remove exactly these
                    // selections, even if the map changes before the reply.
                    accountList = new ArrayList<>(selectedItemsMap.values());
                    pendingDeleteIds.clear();
                    for (CartBean.CartItemBean bean : accountList) {
                        pendingDeleteIds.add(bean.get_id());
                    }
                    presenter.deleteCartItem(pendingDeleteIds);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else if (viewId == R.id.tv_manager) {
            // Whether tv_delete is showing decides the mode. Manage mode swaps the checkout button
            // and the totals for the delete button, and "完成" switches back.
            if (tv_delete.getVisibility() == View.GONE) {
                tv_delete.setVisibility(View.VISIBLE);
                tv_account.setVisibility(View.GONE);
                if (tv_hj != null) tv_hj.setVisibility(View.GONE);
                btm_tv_total.setVisibility(View.GONE);
                tv_manager.setText("完成");
            } else {
                tv_delete.setVisibility(View.GONE);
                tv_account.setVisibility(View.VISIBLE);
                if (tv_hj != null) tv_hj.setVisibility(View.VISIBLE);
                btm_tv_total.setVisibility(View.VISIBLE);
                tv_manager.setText("管理");
            }
        }
    }


    /**
     * Makes selectedItemsMap match the checked flags in mList: checked ids are added and unchecked
     * ids removed. Ids that are not in mList are left alone. The label shows the map's size; with
     * 3 rows of which 2 are ticked it reads "2套".
     */
    private void checkOrderCount() {
        for (CartBean.CartItemBean bean : mList) {
            if (bean.isChecked()) {
                selectedItemsMap.put(bean.get_id(), bean);
            } else {
                selectedItemsMap.remove(bean.get_id());
            }
        }
        accountList = new ArrayList<>(selectedItemsMap.values());
        btm_tv_total.setText(accountList.size() + "套");
    }

    @Override
    public void getCartDataSuccess(CartBean cartBean) {
        if (hfrl_album == null) {
            // The view is gone (onDestroyView); a new view loads again when it resumes.
            return;
        }
        // Stops the pull-to-refresh spinner whichever branch follows.
        hfrl_album.refreshComplete();
        
        List<CartBean.CartItemBean> rows = (cartBean != null) ? cartBean.getData() : null;
        if (cartBean != null) {
            // A null result keeps the previous totalPage.
            totalPage = cartBean.getXTotal();
        }

        // 刷新时清空选中状态
        selectedItemsMap.clear();
        btm_iv_total_choose.setChecked(false);

        // A null or empty page shows the no-data view and empties the adapter.
        if (rows == null || rows.size() == 0) {
            showNoData(true);
            mList.clear();
            cartAdapter.setData(mList);
        } else {
            showNoData(false);
            mList.clear();
            // 全部商品 checked 置 false
            for (CartBean.CartItemBean bean : rows) {
                // Flags are reset on the incoming beans because the server data may carry a
                // checked state. Together with clearing the map above, every fresh first page
                // starts with nothing selected.
                bean.setChecked(false);
            }
            mList.addAll(rows);
            cartAdapter.setData(mList);
            checkOrderCount();
        }
        
        // Every first-page load has set curPage to 1. Load-more stays enabled only while pages
        // remain.
        if (curPage < totalPage) {
            hfrl_album.setLoadMoreEnable(true);
            hfrl_album.loadMoreComplete(true);
        } else {
            hfrl_album.setLoadMoreEnable(false);
            hfrl_album.loadMoreComplete(false);
        }
    }

    @Override
    public void getCartDataMoreSuccess(CartBean cartBean) {
        if (hfrl_album == null) {
            // The view is gone (onDestroyView); a new view loads again when it resumes.
            return;
        }
        // Load-more results go through the same refresh-completion call as a first-page load.
        hfrl_album.refreshComplete();
        
        if (cartBean != null) {
            totalPage = cartBean.getXTotal();
        }
        List<CartBean.CartItemBean> rows = (cartBean != null) ? cartBean.getData() : null;
        // An empty or null page appends nothing, but totalPage is still updated and the load-more
        // state below is still set.
        if (rows != null && rows.size() > 0) {
            rl_no_data.setVisibility(View.GONE);
            for (CartBean.CartItemBean bean : rows) {
                // Only rows whose id is already selected are re-ticked. The map entry is replaced
                // with the new bean so checkout gets the freshly loaded object.
                if (selectedItemsMap.containsKey(bean.get_id())) {
                    bean.setChecked(true);
                    selectedItemsMap.put(bean.get_id(), bean);
                }
            }
            mList.addAll(rows);
            cartAdapter.setData(mList);
            checkOrderCount();
        }
        
        // Example: with curPage 2 and totalPage 3 load-more stays on; at curPage 3 it is turned
        // off and the footer reports no more pages.
        if (curPage < totalPage) {
            hfrl_album.setLoadMoreEnable(true);
            hfrl_album.loadMoreComplete(true);
        } else {
            hfrl_album.setLoadMoreEnable(false);
            hfrl_album.loadMoreComplete(false);
        }
    }

    @Override
    public void getCartDataFail(String errorMsg) {
        if (hfrl_album != null) {
            hfrl_album.refreshComplete();
        }
        // Falls back to a generic message when the presenter gives no text.
        showToastSafe(TextUtils.isEmpty(errorMsg) ? "获取购物车数据失败" : errorMsg);
    }

    @Override
    public void getCartDataMoreFail(String errorMsg) {
        // The page did not load, so the next load-more asks for it again.
        --curPage;
        if (hfrl_album != null) {
            hfrl_album.refreshComplete();
            // Passing true keeps the footer in its "more available" state, so the user can retry
            // the page that failed.
            hfrl_album.loadMoreComplete(true);
        }
        showToastSafe(TextUtils.isEmpty(errorMsg) ? "加载更多失败" : errorMsg);
    }

    @Override
    public void deleteCartItemSuccess() {
        // Drops only the ids from the last batch delete. A single delete from a long press leaves
        // this list empty.
        for (String id : pendingDeleteIds) {
            selectedItemsMap.remove(id);
        }
        pendingDeleteIds.clear();
        checkOrderCount();
        showToastSafe("删除成功");
        // Reloads from page 1 so the list and totalPage match the server after the removal.
        // isSearching is true only with a non-empty keyword, so no keyword check is needed here.
        curPage = 1;
        
        if (isSearching) {
            searchCartPresenter.getCartData(searchKeyword, 1, 10);
        } else {
            presenter.getCartData(1, 10);
        }
    }

    @Override
    public void deleteCartItemFail(String errorMsg) {
        // Clearing the ids means a later delete of a single row cannot remove these selections by
        // mistake.
        pendingDeleteIds.clear();
        showToastSafe(TextUtils.isEmpty(errorMsg) ? "删除失败" : errorMsg);
    }

    private void showNoData(boolean show) {
        if (cart_lv != null && rl_no_data != null) {
            // The empty view is set again here in case the list lost it.
            cart_lv.setEmptyView(rl_no_data);
        }
        if (show) {
            if (rl_no_data != null) rl_no_data.setVisibility(View.VISIBLE);
        } else {
            if (rl_no_data != null) rl_no_data.setVisibility(View.GONE);
        }
        if (fl_have_data != null) {
            // The data container always stays visible; only the no-data overlay is toggled.
            fl_have_data.setVisibility(View.VISIBLE);
        }
    }

    private void showToastSafe(String msg) {
        // Empty messages are dropped, and so is any toast while the fragment has no context.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts from page 1 with the page size that load-more continues with.
        curPage = 1;
        if (isSearching && !TextUtils.isEmpty(searchKeyword)) {
            searchCartPresenter.getCartData(searchKeyword, 1, 10);
        } else {
            presenter.getCartData(1, 10);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment does not trigger onResume, so showing it again does the same reload
        // here.
        if (!hidden) {
            curPage = 1;
            if (isSearching && !TextUtils.isEmpty(searchKeyword)) {
                searchCartPresenter.getCartData(searchKeyword, 1, 10);
            } else {
                presenter.getCartData(1, 10);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchHandler != null) {
            // Removes a pending debounced search so it cannot run against a destroyed view.
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler = null;
        }
        if (cart_lv != null) {
            cart_lv.setAdapter(null);
        }
        cartAdapter = null;
        rl_no_data = null;
        fl_have_data = null;
        // With hfrl_album null, getCartDataSuccess and getCartDataMoreSuccess return early if a
        // response arrives after the view is gone.
        hfrl_album = null;
    }
    
    public void onAdapterUpdateCart(List<CartBean.CartItemBean> updatedList) {
        // 保留选中状态
        for (CartBean.CartItemBean bean : updatedList) {
            if (selectedItemsMap.containsKey(bean.get_id())) {
                bean.setChecked(true);
                selectedItemsMap.put(bean.get_id(), bean);
            }
        }
        mList.clear();
        mList.addAll(updatedList);
        // cartAdapter is set in initView and cleared in onDestroyView, so this needs a live view.
        cartAdapter.setData(mList);
        checkOrderCount();
    }
}
