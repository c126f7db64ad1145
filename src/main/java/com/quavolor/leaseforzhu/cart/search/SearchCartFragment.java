/*
 * Shows the cart items that match a costume name as a pull-to-refresh list, and lets the user
 * select items, change quantities, delete items and go on to the account screen with the
 * selection. onCreateView builds the views and the adapter, binds the listeners, then creates the
 * presenter and requests page 1 with a page size of 100. The presenter answers through the
 * SearchCartContract.View callbacks below, which replace or extend mList, push it into the adapter
 * and call checkOrderCount. checkOrderCount rebuilds accountList from the checked flags on the
 * items in mList. curPage and totalPage decide whether load-more stays enabled after each
 * response.
 */
package com.quavolor.leaseforzhu.cart.search;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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
import com.quavolor.leaseforzhu.bean.RefreshBean;
import com.quavolor.leaseforzhu.cart.AddCarDialog;
import com.quavolor.leaseforzhu.cart.CartContract;
import com.quavolor.leaseforzhu.cart.adapter.SearchCartAdapter;
import com.quavolor.leaseforzhu.util.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCartFragment extends BaseFragment implements SearchCartContract.View{
    private static final String TAG = SearchCartFragment.class.getSimpleName();
   private CheckBox btm_iv_total_choose;
   private TextView btm_tv_total;
 private TextView cart_tv_total;
    private TextView tv_account;
    private ListView cart_lv;
    private FrameLayout fl_have_data;
    private RelativeLayout rl_no_data;
    private View view;
    private HfRefreshLayout hfrl_album;
    private SearchCartAdapter adapter;
    /**
     * Items currently shown. A full reload replaces its contents and load-more appends to it. The
     * checked state lives on these item objects, so accountList is always derived from this list.
     */
    private List<CartBean.CartItemBean> mList = new ArrayList<>();
    private TextView tv_hj;
    private SearchCartPresenter presenter;
    private String costumeName;
    /**
     * Page most recently requested. Every full reload resets it to 1, load-more increments it
     * before the request, and a failed load-more decrements it again.
     */
    private int curPage = 1;
    /**
     * Taken from each response and compared with curPage as a page count; it stays 0 until the
     * first response arrives, so load-more has nothing to fetch before then.
     */
    private int totalPage = 0;
    /**
     * Checked items from mList, rebuilt by checkOrderCount; this is the list handed to the account
     * screen.
     */
    private List<CartBean.CartItemBean> accountList = new ArrayList<>();
    /**
     * Copy of the adapter's list taken when the quantity dialog opens, so the submit handler and
     * the update callback both index the same list at the same position.
     */
    private List<CartBean.CartItemBean> tempList = new ArrayList<>();


    /**
     * The Bundle stays empty; costumeName reaches the fragment through setCostumeName, not through
     * arguments.
     */
    public static SearchCartFragment newInstance() {
        SearchCartFragment fragment = new SearchCartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads from page 1 with a page size of 100. Needs presenter, which initData creates inside
     * onCreateView, so call this only after the view exists.
     */
    public void setCostumeName(String costumeName) {
        this.costumeName = costumeName;
        curPage = 1;
        presenter.getCartData(costumeName,curPage,100);


    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: bindListener uses the views found by initView, and initData
        // needs the adapter that initView creates. The first request uses whatever costumeName
        // holds at that moment.
        view = inflater.inflate(R.layout.fragment_search_cart, container, false);
        initView();
        bindListener();
        initData();
        return view;
    }


    private void bindListener() {
        cart_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        btm_iv_total_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the select-all checkbox state onto every item, then refreshes the adapter
                // and the selected count; with an empty list nothing changes.
                boolean chooseAllChecked = btm_iv_total_choose.isChecked();
                if (mList!=null&&mList.size()>0) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setChecked(chooseAllChecked);
                    }
                    if (adapter!=null)
                        adapter.setData(mList);
                    checkOrderCount();
                }
            }
        });

        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go account
                if (accountList.size()>0) {
                    // The RefreshBean is posted before this screen finishes.
                    ARouter.getInstance().build("/account/AccountActivity").withObject("orderList", accountList).navigation();
                    EventBus.getDefault().post(new RefreshBean(true));
                    getActivity().finish();
                }else{
                    Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Load-more starts off; getCartDataSuccess turns it on once a response shows that more
        // pages exist.
        hfrl_album.setLoadMoreEnable(false);
        hfrl_album.setPullToRefresh(true);
        hfrl_album.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Pull-to-refresh always reloads from page 1, which replaces mList instead of
                // appending to it.
                curPage = 1;
                presenter.getCartData(costumeName, curPage, 100);
            }
        });
        hfrl_album.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: with curPage 1 and totalPage 3 this requests page 2; once curPage
                // reaches 3, load-more is switched off instead.
                if (curPage < totalPage){
                    curPage++;
                    hfrl_album.setLoadMoreEnable(true);
                    presenter.getCartDataMore(costumeName, curPage, 100);
                } else{
                    hfrl_album.setLoadMoreEnable(false);
                }
            }
        });

    }


    /**
     * Rebuilds accountList from scratch on each call, so unchecked or removed items drop out.
     * Example: 5 items with 2 checked give an accountList of size 2, and the bottom label shows 2
     * followed by the unit text.
     */
    private void checkOrderCount() {

        accountList.clear();
        for (CartBean.CartItemBean item : mList) {
            if (item.isChecked()) {
                accountList.add(item);
            }
        }

        btm_tv_total.setText(accountList.size()+"套");
    }

    private void initData() {

        // The adapter already exists because initView ran first, so the setPresenter call below is
        // reached.
        presenter = new SearchCartPresenter(this);
        curPage = 1;
        presenter.getCartData(costumeName, 1, 100);

        if (adapter!=null) {
            adapter.setPresenter(presenter);
        }
    }

    private void initView() {
        Log.e(TAG, "我是cart");
        // 强制为竖屏
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        cart_lv = view.findViewById(R.id.cart_lv);
        hfrl_album = view.findViewById(R.id.hfrl_album);
        btm_iv_total_choose = view.findViewById(R.id.btm_iv_total_choose);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        fl_have_data = view.findViewById(R.id.fl_have_data);
        tv_account = view.findViewById(R.id.tv_account);
        tv_hj = view.findViewById(R.id.tv_hj);
        btm_tv_total = view.findViewById(R.id.btm_tv_total);

        rl_no_data.setVisibility(View.VISIBLE);
        adapter = new SearchCartAdapter(getContext(), new SearchCartAdapter.onImageViewClickListener() {
            @Override
            public void onChooseViewClick(int position, boolean isChecked, List<CartBean.CartItemBean> adapterList) {
                Log.e(TAG, "isChecked==" + isChecked);
                // The position indexes mList directly, so this relies on the adapter showing items
                // in the same order as mList.
                mList.get(position).setChecked(isChecked);
                checkOrderCount();
            }

            @Override
            public void onChangeNum(List<CartBean.CartItemBean> goodsBeans) {
                // Replaces mList with the adapter's list so that later counts see the adapter's
                // item objects.
                mList.clear();
                mList.addAll(goodsBeans);
                checkOrderCount();
            }

            @Override
            public void setOnItemClickListener(int position, List<CartBean.CartItemBean> adapterList) {
                Log.e(TAG, "cart_lv onItemClick");
                // Opens the detail screen for the tapped item, passing its id.
                String cosId = adapterList.get(position).get_id();
                ARouter.getInstance().build("/detail/DetailActivity").withString("cosId", cosId).navigation();
            }

            @Override
            public void setOnLongClickListener(int position, List<CartBean.CartItemBean> adapterList) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("确定要删除么");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends a one-element id list; on success deleteCartItemSuccess reloads
                        // page 1, which removes the item from the list.
                        String costumeId = adapterList.get(position).get_id();
                        List<String> idList = new ArrayList<>();
                        idList.add(costumeId);
                        presenter.deleteCartItem(idList);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

            @Override
            public void setonNumClickListener(String curNumber, int position, List<CartBean.CartItemBean> adapterList) {
                // Snapshot of the list as it is when the dialog opens; the dialog callbacks run
                // later and read this copy.
                tempList.clear();
                tempList.addAll(adapterList);
                AddCarDialog addCarDialog = AddCarDialog.newInstance(curNumber);
                addCarDialog.setButtonCallback(new AddCarDialog.PopupViewButtonCallback() {
                    @Override
                    public void cancel() {
                        addCarDialog.dismiss();
                    }

                    @Override
                    public void submit(String number) {
                        addCarDialog.dismiss();
                        // Empty input is ignored. Otherwise the number is checked against the
                        // item's inventory, which is also parsed from a string; for example, 5
                        // against an inventory of 3 shows a toast and sends no request.
                        if (!TextUtils.isEmpty(number)){
                            int cartNum = Integer.parseInt(number);
                            CartBean.CartItemBean itemBean = tempList.get(position);
                            int maxInventory = Integer.parseInt(itemBean.getCostumeInventory());
                            if (cartNum > maxInventory) {
                                Toast.makeText(getContext(), "物品超过库存了哦！", Toast.LENGTH_LONG).show();
                            } else {
                                presenter.updateCart(itemBean.get_id(), cartNum, new CartContract.UpDateCallBack() {
                                    @Override
                                    public void updateCartSuccess() {
                                        // The local number changes only after the server confirms
                                        // the update, and then the snapshot is pushed back into
                                        // the adapter.
                                        tempList.get(position).setNumber(cartNum);
                                        adapter.setData(tempList);
                                    }

                                    @Override
                                    public void updateCartFail(String msg) {
                                        Toast.makeText(getContext(), "添加失败！", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }


                    }
                });
                addCarDialog.show(getActivity().getSupportFragmentManager(), "add_pop");

            }
        });
        // 注意在调用 setAdapter 之前调用 addHeaderView 方法，否则会抛出 java.lang.IllegalStateException: Cannot add header view to list -- setAdapter has already been called.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.cart_list_header, null, true);
        // The header holds cart_tv_total, which is why it is looked up from headerView rather than
        // from view.
        cart_lv.addHeaderView(headerView);
        cart_lv.setAdapter(adapter);
        cart_tv_total = headerView.findViewById(R.id.cart_tv_total);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void getCartDataSuccess(CartBean cartBean) {
        // Ends the pull-to-refresh indicator whether or not the page has items.
        hfrl_album.refreshComplete();
        List<CartBean.CartItemBean> data = cartBean.getData();
        totalPage = cartBean.getXTotal();
        // An empty page shows the no-data layout and empties mList and accountList.
        if (data!=null&&data.size()>0) {
            mList.clear();
            mList.addAll(data);
            rl_no_data.setVisibility(View.GONE);
            fl_have_data.setVisibility(View.VISIBLE);
            if (adapter!=null)
                adapter.setData(mList);
            // The header shows how many items this page holds, not how many are checked; for
            // example, 12 returned items give a count of 12.
            cart_tv_total.setText("共选" + data.size() + "套");
            // The new beans replace the old ones, so the selection is recounted from their own
            // checked flags.
            checkOrderCount();
        }else{
            mList.clear();
            if (adapter!=null)
                adapter.setData(mList);
            checkOrderCount();
            rl_no_data.setVisibility(View.VISIBLE);
            fl_have_data.setVisibility(View.GONE);
        }

        // Example: after page 1 with totalPage 1, load-more is disabled and marked as having no
        // more items.
        if (curPage < totalPage){
            hfrl_album.setLoadMoreEnable(true);
            hfrl_album.loadMoreComplete(true);
        } else{
            hfrl_album.setLoadMoreEnable(false);
            hfrl_album.loadMoreComplete(false);
        }
    }

    @Override
    public void getCartDataFail(String msg) {
        hfrl_album.refreshComplete();
    }

    @Override
    public void getCartDataMoreSuccess(CartBean cartBean) {
        hfrl_album.refreshComplete();
        // Load-more also refreshes totalPage, so the page count can change between pages.
        totalPage = cartBean.getXTotal();
        List<CartBean.CartItemBean> data = cartBean.getData();
        if (data!=null&&data.size()>0) {
            rl_no_data.setVisibility(View.GONE);
            // Appends the new page after the items already shown.
            mList.addAll(data);
            adapter.setData(mList);
        }
        if (curPage < totalPage){
            hfrl_album.setLoadMoreEnable(true);
            hfrl_album.loadMoreComplete(true);
        } else{
            hfrl_album.setLoadMoreEnable(false);
            hfrl_album.loadMoreComplete(false);
        }

    }

    @Override
    public void getCartDataMoreFail(String msg) {
        // The page did not load, so the next load-more asks for it again.
        curPage--;
        hfrl_album.refreshComplete();
        // Passing true keeps load-more available, so the user can retry the page that failed.
        hfrl_album.loadMoreComplete(true);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void deleteCartItemSuccess() {
        Log.e(TAG, "删除成功，刷新数据");
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
        // A successful delete reloads page 1 so the list and the selection are rebuilt from the
        // server's data.
        curPage = 1;
        presenter.getCartData(costumeName,1,100);
    }

    @Override
    public void deleteCartItemFail(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }
}
