/*
 * Implements the search screen: a keyword box, three stacked fragments (quick-search home,
 * results, not found) and a collapsible filter panel whose left list of group labels scrolls a
 * right list of option groups. The presenter delivers tab titles and filter groups through
 * getTabsDataSuccess and getSearchTypeSuccess. The option listeners then record each pick in
 * per-group lists, cId and the inventory strings. handleSearch reads that shared state, saves the
 * keyword to history, joins the picks into comma strings and asks the presenter to search; results
 * are handed to the result fragment. onCreate must build the views before the fragments, and
 * create the presenter before initSearchData issues its requests.
 */
package com.quavolor.leaseforzhu.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.bean.ClassItem;
import com.quavolor.leaseforzhu.bean.CostumeBean;
import com.quavolor.leaseforzhu.bean.MoreSearch;
import com.quavolor.leaseforzhu.bean.SearchHistoryBean;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.dao.SearchHistoryBeanDao;
import com.quavolor.leaseforzhu.search.adapter.FilterCategoryAdapter;
import com.quavolor.leaseforzhu.search.adapter.MoreSearchAdapter;
import com.quavolor.leaseforzhu.search.adapter.SearchCueWordAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
@Route(path = "/search/SearchActivity")
public class SearchActivity extends BaseActivity implements SearchContract.View {

    public static final String TAG = "SearchActivity";

    /**
     * Returns the selected category id: empty after a reset, an unchecked category or the All
     * option, and null before any pick.
     */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    /**
     * Set to null when the input box is cleared; no other shown code assigns it.
     */
    private LoadType loadType;

    /**
     * The five costume text getters return the comma-joined picks built by the most recent
     * handleSearch, or empty strings before any search and after onDestroy.
     */
    public String getCostumeGenderText() {
        return costumeGenderText;
    }

    public void setCostumeGenderText(String costumeGenderText) {
        this.costumeGenderText = costumeGenderText;
    }

    public String getCostumeStyleText() {
        return costumeStyleText;
    }

    public void setCostumeStyleText(String costumeStyleText) {
        this.costumeStyleText = costumeStyleText;
    }

    public String getCostumeCollarText() {
        return costumeCollarText;
    }

    public void setCostumeCollarText(String costumeCollarText) {
        this.costumeCollarText = costumeCollarText;
    }

    public String getCostumeCuffText() {
        return costumeCuffText;
    }

    public void setCostumeCuffText(String costumeCuffText) {
        this.costumeCuffText = costumeCuffText;
    }

    public String getCostumeColorText() {
        return costumeColorText;
    }

    public void setCostumeColorText(String costumeColorText) {
        this.costumeColorText = costumeColorText;
    }

    /**
     * The inventory bounds are the trimmed raw strings from the filter panel, not parsed numbers;
     * handleSearch does the parsing.
     */
    public String getMaxInventory() {
        return maxInventory;
    }

    public void setMaxInventory(String maxInventory) {
        this.maxInventory = maxInventory;
    }

    public String getMinInventory() {
        return minInventory;
    }

    public void setMinInventory(String minInventory) {
        this.minInventory = minInventory;
    }

    public enum LoadType{
        REFRESH,
        LOADMORE,
        NORMAL
    }

    private class InputType {
        // 语音
        static final int SPEECH = 2 ;
        // 文字
        static final int TYPEWRITING = 1 ;
    }

    /**
     * Tags under which initFragment registers each fragment and on which changeFragment switches.
     */
    private static final String FRAGMENT_SEARCH_HOME = "searchHome";

    private static final String FRAGMENT_SEARCH_RESULT = "searchResult";

    private static final String FRAGMENT_SEARCH_NONE = "searchNone";

    private RelativeLayout rl_edit;

    private TextView tv_cancel;
    /** 搜索提示RecyclerView */
    private RecyclerView mSearchTips;

    private SearchContract.Presenter mPresenter;

    /** 搜索内容输入框 */
    private EditText mSearchEt;

    /** 当前搜索的关键词 */
    private String mSearchContent;

    /** 提示词适配器 */
    private SearchCueWordAdapter mSearchCueWordAdapter;

    private List<String> mListCueWords = new ArrayList<>();

    /**
     * Start offset that handleSearch logs; it is reset to 0 when the box is emptied.
     */
    private int mStart = 0;

    private boolean mIsSpeak = false;

    private int current = 0;

    /**
     * Turns on parsing of the inventory range in handleSearch; when it is false, both bounds are
     * sent as 0.
     */
    private boolean haveNum = true;

    /** 所有分类的tab */
    List<String> titles = new ArrayList<>();

    private ImageView iv_more;

    private TabLayout tb_search;

    /**
     * Fragments in the order home, not found, result; changeFragment indexes them by this order,
     * not by the order of the tag constants.
     */
    private BaseFragment fragments[];

    /** 快速搜索页 */
    private SearchHomeFragment searchHomeFragment;

    /** 搜索结果页面 */
    private SearchResultFragment searchResultFragment;

    private NotFoundFragment notFoundFragment;

    private FragmentManager fragmentManager;

    private RecyclerView rl_search_more;

    private LinearLayout llFilterPanel;

    private LinearLayout llBottomActions;

    private RecyclerView rv_filter_category;

    private FilterCategoryAdapter categoryAdapter;

    private LinearLayoutManager rightLayoutManager;

    private LinearLayout ll_more;

    private TextView tv_confirm;

    private TextView tv_reset;

    private MoreSearchAdapter moreSearchAdapter;

    // 二级分类数据（用于按分类名称映射到 id）
    private List<ClassItem> classItems = new ArrayList<>();

    private LinearLayout ll_kinds;
    private LinearLayout ll_screen;
    private LinearLayout ll_number;


    /**
     * Whether the filter panel is open; initView sets it to false before any toggle, so this
     * initial value is overwritten.
     */
    private boolean isMoreSearch = true;

    /**
     * Set once a search has been issued.
     */
    private boolean showSearchMore = false;

    /**
     * Selected values per filter group, in the order they were checked; color, cuff, collar and
     * style allow several values, gender at most one.
     */
    private List<String> costumeColor = new ArrayList<>();

    private List<String> costumeCuff = new ArrayList<>();

    private List<String> costumeCollar = new ArrayList<>();

    private List<String> costumeStyle = new ArrayList<>();

    private List<String> costumeGender = new ArrayList<>();

    /**
     * The filter groups as last shown in the right list, kept so getTabsDataSuccess can insert the
     * category group into them.
     */
    private List<MoreSearch.DataDTO> allFilterData = new ArrayList<>();


    /**
     * Inventory bounds as typed; an empty string means no bound was entered.
     */
    private String minInventory = "";
    private String maxInventory = "";

    /**二级分类id*/
    private String cId;

    /**
     * Comma-joined forms of the selection lists, rebuilt from scratch on each handleSearch.
     */
    private String costumeColorText = "";
    private String costumeCuffText = "";
    private String costumeCollarText = "";
    private String costumeStyleText = "";
    private String costumeGenderText = "";
    private String searchContent;
    /**
     * Parsed inventory bounds sent with the search; each keeps its prior value when the typed text
     * is not a whole number.
     */
    private int max = 0;
    private int min = 0;


    /**
     * Shows the failure message from the filter-group request as a long toast.
     */
    @Override
    public void getSearchTypeFail(String err) {
        Toast.makeText(this, err, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the right-hand filter list: it cleans each server group, orders the groups, prepends
     * the fixed status, inventory and category groups, then builds the left label list at matching
     * positions so a label click can scroll to its group.
     */
    @Override
    public void getSearchTypeSuccess(MoreSearch moreSearch) {
        List<MoreSearch.DataDTO> groups = moreSearch.getData();

        List<MoreSearch.DataDTO> orderedList = new ArrayList<>();
        // Known keys are shown first, in this order; any other keys follow in the order the server
        // sent them.
        String[] order = {"color", "collar", "cuff", "style", "gender"};

        if (groups != null) {
            Map<String, MoreSearch.DataDTO> dataMap = new HashMap<>();

            // 1. 将接口返回的数据放入 Map，方便查找
            for (MoreSearch.DataDTO group : groups) {
                if (group == null)
                    continue;
                String key = group.getKey();
                String label = group.getLabel();
                List<String> rawList = group.getValue();
                // Groups without a key are dropped, since the key is both the map key and the
                // value the selection switch tests.
                if (key == null)
                    continue;
                if (label == null)
                    label = "";
                // Strips leading and trailing whitespace and Unicode separators; for example, a
                // label of two spaces, then Color, then an ideographic space becomes Color.
                label = label.replaceAll("^[\\p{Z}\\s]+|[\\p{Z}\\s]+$", "");

                // A LinkedHashSet drops repeated values but keeps first-seen order: raw values
                // red, space red, empty, null and blue become red and blue.
                LinkedHashSet<String> uniqueSet = new LinkedHashSet<>();
                if (rawList != null) {
                    for (String v : rawList) {
                        if (v == null)
                            continue;
                        String cleaned = v.replaceAll("^[\\p{Z}\\s]+|[\\p{Z}\\s]+$", "");
                        if (cleaned.length() > 0) {
                            uniqueSet.add(cleaned);
                        }
                    }
                }

                // Groups left with an empty label or no values are not shown; a later group with
                // the same key replaces an earlier one in the map.
                if (label.length() > 0 && !uniqueSet.isEmpty()) {
                    MoreSearch.DataDTO cleanDto = new MoreSearch.DataDTO();
                    cleanDto.setKey(key);
                    cleanDto.setLabel(label);
                    cleanDto.setValue(new ArrayList<>(uniqueSet));
                    dataMap.put(key, cleanDto);
                }
            }

            // 2. 按照 order 数组的顺序取出对应的数据
            for (String targetKey : order) {
                if (dataMap.containsKey(targetKey)) {
                    orderedList.add(dataMap.get(targetKey));
                }
            }

            // 3. 将未在 order 数组中定义的其他字段追加到末尾

            for (MoreSearch.DataDTO group : groups) {
                if (group == null || group.getKey() == null)
                    continue;
                // Only keys outside the fixed order are appended here, so known keys are not added
                // twice.
                if (!Arrays.asList(order).contains(group.getKey())) {
                    if (dataMap.containsKey(group.getKey())) {
                        orderedList.add(dataMap.get(group.getKey()));
                    }

                }
            }
        }

        // --- 以下是我们要强行插入的固定项 ---

        String[] statusOptions = new String[]{"全部", "有库存", "无库存"};
        // The status group offers All, In stock and Out of stock; the listener switch has no case
        // for its key, so picks there change no search state.
        MoreSearch.DataDTO statusFilter = new MoreSearch.DataDTO();
        statusFilter.setLabel("状态");
        statusFilter.setKey("status");
        statusFilter.setValue(Arrays.asList(statusOptions));



        // The inventory group has no options; its range arrives through the inventory change
        // listener instead.
        MoreSearch.DataDTO inventoryFilter = new MoreSearch.DataDTO();
        inventoryFilter.setLabel("库存");
        inventoryFilter.setKey("inventory");
        inventoryFilter.setValue(new ArrayList<String>());

        // Status takes index 0 and inventory index 1, ahead of every server group.
        orderedList.add(0, statusFilter);
        orderedList.add(1, inventoryFilter);


        // Added only when the tab titles have already arrived; otherwise getTabsDataSuccess
        // inserts it later. With titles present, the final order is category, status, inventory,
        // then the server groups.
        if (titles != null && !titles.isEmpty()) {
            MoreSearch.DataDTO categoryFilter = new MoreSearch.DataDTO();
            categoryFilter.setLabel("分类");
            categoryFilter.setKey("category");
            categoryFilter.setValue(new ArrayList<>(titles));
            orderedList.add(0, categoryFilter);
        }


        // 4. 更新 Adapter
        moreSearchAdapter.setData(orderedList);
        // Kept so a later tab response can rebuild the list with the category group.
        allFilterData = orderedList;

        // 初始化左侧分类
        List<String> cats = new ArrayList<>();
        // Labels are read back from the adapter so that index i on the left matches group i on the
        // right.
        for (MoreSearch.DataDTO d : moreSearchAdapter.getData()) {
            cats.add(d.getLabel());
        }
        // The category adapter and its click listener are created once, by whichever of the two
        // responses reaches this point first.
        if (categoryAdapter == null) {
            categoryAdapter = new FilterCategoryAdapter(this);
            rv_filter_category.setAdapter(categoryAdapter);
            // A click on label pos scrolls the right list so that group pos sits at the top; with
            // the category group present, pos 2 brings the inventory group to the top.
            categoryAdapter.setOnCategoryClickListener(pos -> {
                categoryAdapter.setSelectedIndex(pos);
                // 只滚动右侧列表，不移动左侧
                rightLayoutManager.scrollToPositionWithOffset(pos, 0);
            });

        }
        categoryAdapter.setData(cats);
    }


    /**
     * Search results go straight to the result fragment, which owns their display.
     */
    @Override
    public void onSearchSuccess(CostumeBean costumeBean) {
        searchResultFragment.onSearchSuccess(costumeBean);
    }

    @Override
    public void onSearchFail(String err) {
        searchResultFragment.onSearchFail(err);
    }

    @Override
    public void onSearchFailMore(String err) {
    }

    @Override
    public void onSearchSuccessMore(CostumeBean goods) {
       searchResultFragment.onSearchSuccessMore(goods);
    }

    /**
     * Rebuilds the category titles with All first, then each named item, and keeps the items for
     * the name-to-id lookup in the category listener.
     */
    @Override
    public void getTabsDataSuccess(List<ClassItem> data) {
        // 更新 titles 列表
        titles.clear();
        // All comes first and maps to an empty cId when picked.
        titles.add("全部");
        if (data != null) {
            for (ClassItem item : data) {
                if (item != null && item.getName() != null) {
                    titles.add(item.getName());
                }
            }
        }

        // 同步更新 classItems（用于从名称映射到 id）
        classItems.clear();
        if (data != null) {
            classItems.addAll(data);
        }

        // 如果已经有 allFilterData，需要更新其中的分类项
        if (allFilterData != null && !allFilterData.isEmpty() && moreSearchAdapter != null) {
            // 创建新的分类项
            MoreSearch.DataDTO categoryFilter = new MoreSearch.DataDTO();
            categoryFilter.setLabel("分类");
            categoryFilter.setKey("category");
            categoryFilter.setValue(new ArrayList<>(titles));

            // 更新 allFilterData 中的分类项
            List<MoreSearch.DataDTO> updatedFilterData = new ArrayList<>(allFilterData);

            // 确保分类项在第一位
            if (updatedFilterData.size() >= 0) {
                // The category group is placed at index 0, ahead of the current groups.
                updatedFilterData.add(0, categoryFilter);
            } else {
                updatedFilterData.add(categoryFilter);
            }

            // 更新 Adapter 数据
            moreSearchAdapter.setData(updatedFilterData);
            allFilterData = updatedFilterData;
        }

        // 更新 rv_filter_category 数据（如果已经初始化）
        if (rv_filter_category != null) {
            // Rebuilds the left labels from the adapter's current list so their positions stay
            // aligned with the right list.
            List<String> cats = new ArrayList<>();
            // 从更新后的 moreSearchAdapter 中获取左侧列表数据（第一区是分组标题）
            if (moreSearchAdapter != null && moreSearchAdapter.getData() != null) {
                for (MoreSearch.DataDTO d : moreSearchAdapter.getData()) {
                    cats.add(d.getLabel());
                }
            }

            // Same lazy creation as in getSearchTypeSuccess, except that this scroll checks the
            // layout manager for null.
            if (categoryAdapter == null) {
                categoryAdapter = new FilterCategoryAdapter(this);
                rv_filter_category.setAdapter(categoryAdapter);
                categoryAdapter.setOnCategoryClickListener(pos -> {
                    categoryAdapter.setSelectedIndex(pos);
                    if (rightLayoutManager != null) {
                        rightLayoutManager.scrollToPositionWithOffset(pos, 0);
                    }
                });
            }
            categoryAdapter.setData(cats);
        }
    }

    @Override
    public void getTabsDataFail(String err) {

    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onGetCueWords(List<String> cueWords) {
    }




    /**
     * Order matters here: initView finds the views, initFragment creates the fragments that
     * changeFragment needs, and initSearchData needs both the presenter and the filter
     * RecyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initView();
        initFragment();
        mPresenter = new SearchPresenter(this, this);
        initSearchData();
    }

    /**
     * Wires the filter list and its listeners, then requests tab titles and filter groups; the
     * adapter and layout manager are set before the requests so the success callbacks find them.
     */
    private void initSearchData() {

        // 初始化筛选适配器
        moreSearchAdapter = new MoreSearchAdapter(this);
        rightLayoutManager = new LinearLayoutManager(this);
        rightLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_search_more.setLayoutManager(rightLayoutManager);
        rl_search_more.setAdapter(moreSearchAdapter);

        mPresenter.getTabsData();
        mPresenter.getSearchType();


        // Records each option toggle in the shared selection state that handleSearch later reads.
        moreSearchAdapter.setOnCheckDataListener((dto, value, isChecked) -> {
            if (dto == null || dto.getKey() == null)
                return;
            String key = dto.getKey();

            switch (key) {
                case "color":
                    // Multi-select groups: checking adds the value once and unchecking removes it,
                    // so checking red twice still leaves one red.
                    if (isChecked) {
                        if (!costumeColor.contains(value)) {
                            costumeColor.add(value);
                        }
                    } else {
                        costumeColor.remove(value);
                    }
                    break;
                case "cuff":
                    if (isChecked) {
                        if (!costumeCuff.contains(value)) {
                            costumeCuff.add(value);
                        }
                    } else {
                        costumeCuff.remove(value);
                    }
                    break;
                case "collar":
                    if (isChecked) {
                        if (!costumeCollar.contains(value)) {
                            costumeCollar.add(value);
                        }
                    } else {
                        costumeCollar.remove(value);
                    }
                    break;
                case "style":
                    if (isChecked) {
                        if (!costumeStyle.contains(value)) {
                            costumeStyle.add(value);
                        }
                    } else {
                        costumeStyle.remove(value);
                    }
                    break;
                case "gender":
                    if (isChecked) {
                        // Gender is single-select: checking a value replaces any earlier one.
                        costumeGender.clear();
                        costumeGender.add(value);
                    } else {
                        costumeGender.remove(value);
                    }
                    break;
                case "category":
                    // 分类名称从名称 -> id 映射替换为 cId（需确保已经拉取到分类数据）
                    // Unchecking the chosen category also means all categories.
                    if (!isChecked || "全部".equals(value)) {
                        cId = "";
                    } else {
                        // 在已获取的二级分类数据中根据名称查 id
                        if (classItems != null) {
                            // Looks up the id by exact name; if no item matches, cId keeps its
                            // previous value.
                            for (ClassItem item : classItems) {
                                if (item != null && value.equals(item.getName())) {
                                    cId = item.get_id();
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        });

        // Null bounds become empty strings; a typed value of space, 12, space is stored as 12.
        moreSearchAdapter.setOnInventoryChangeListener((from, to) -> {
            minInventory = from == null ? "" : from.trim();
            maxInventory = to == null ? "" : to.trim();
        });
    }

    /**
     * Finds the views, starts with the filter panel collapsed, and wires the toggle, confirm,
     * reset and cancel actions.
     */
    private void initView() {

        haveNum = true;

        rl_edit = findViewById(R.id.rl_edit);
        tv_cancel = findViewById(R.id.tv_cancel);
        mSearchTips = findViewById(R.id.activity_search_tips);
        mSearchTips.setLayoutManager(new LinearLayoutManager(this));

        mSearchEt = findViewById(R.id.activity_search_content_et);
        mSearchEt.setOnEditorActionListener(mEditorActionListener);
        mSearchEt.addTextChangedListener(mTextWatcher);

        iv_more = findViewById(R.id.iv_more);
        rl_search_more = findViewById(R.id.rl_search_more);

        // Additional filter UI components (defensive lookups guarded)
        llFilterPanel = findViewById(R.id.ll_filter_panel);
        llBottomActions = findViewById(R.id.ll_bottom_actions);
        ll_more = findViewById(R.id.ll_more);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_reset = findViewById(R.id.tv_reset);


        isMoreSearch = false;
        // The panel starts hidden with the down arrow, which matches isMoreSearch being false.
        rl_search_more.setVisibility(View.GONE);
        if (llFilterPanel != null)
            llFilterPanel.setVisibility(View.GONE);
        if (llBottomActions != null)
            llBottomActions.setVisibility(View.GONE);
        iv_more.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_more));

        // Confirm runs the search with the current picks and then collapses the panel.
        tv_confirm.setOnClickListener(v -> {
            // 这里搜索接口

            handleSearch();
            isMoreSearch = false;
            rl_search_more.setVisibility(View.GONE);
            if (llFilterPanel != null)
                llFilterPanel.setVisibility(View.GONE);
            if (llBottomActions != null)
                llBottomActions.setVisibility(View.GONE);
            iv_more.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_more));});

        tv_cancel.setOnClickListener(v -> finish());
        // Toggles the panel: the RecyclerView, the optional filter panel and the bottom actions
        // share one visibility, and the arrow points up while the panel is open.
        iv_more.setOnClickListener(v -> {
            if (isMoreSearch) {
                isMoreSearch = false;
                rl_search_more.setVisibility(View.GONE);
                if (llFilterPanel != null)
                    llFilterPanel.setVisibility(View.GONE);
                if (llBottomActions != null)
                    llBottomActions.setVisibility(View.GONE);
                iv_more.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_more));
            } else {
                isMoreSearch = true;
                rl_search_more.setVisibility(View.VISIBLE);
                if (llFilterPanel != null)
                    llFilterPanel.setVisibility(View.VISIBLE);
                if (llBottomActions != null)
                    llBottomActions.setVisibility(View.VISIBLE);
                iv_more.setImageDrawable(getResources().getDrawable(R.drawable.icon_up_more));
            }
        });

        // The row delegates to the arrow, so both share one toggle path and one isMoreSearch
        // state.
        if (ll_more != null)
            ll_more.setOnClickListener(v -> iv_more.performClick());

        // Reset clears every selection, both bounds and cId, clears the adapter's checks and
        // leaves the panel open; it does not run a search.
        if (tv_reset != null)
            tv_reset.setOnClickListener(v -> {
                // 重置所有选中项和搜索参数
               costumeColor.clear();
                costumeCuff.clear();
                costumeCollar.clear();
                costumeStyle.clear();
                costumeGender.clear();

                minInventory = "";
                maxInventory = "";
                cId ="";
                if(moreSearchAdapter != null){
                    moreSearchAdapter.clearSelection();
                }

                isMoreSearch = true;
                rl_search_more.setVisibility(View.VISIBLE);
                if (llFilterPanel != null)
                    llFilterPanel.setVisibility(View.VISIBLE);
                if (llBottomActions != null)
                    llBottomActions.setVisibility(View.VISIBLE);
                iv_more.setImageDrawable(getResources().getDrawable(R.drawable.icon_up_more));});

        // The left label list gets its layout manager here; its adapter is created when filter
        // data arrives.
        rv_filter_category = findViewById(R.id.rv_filter_category);
        rv_filter_category.setLayoutManager(new LinearLayoutManager(this));



    }

    /**
     * Only a hardware Enter key-down runs the search and consumes the event; editor actions that
     * arrive with a null event return false and fall through to default handling.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                handleSearch();
                return true;
            }
            return false;
        }
    };

    /**
     * Reads the keyword and the shared filter state, records the keyword in history, joins the
     * picks and requests the search, then shows the result fragment and hides the keyboard.
     */
    private void handleSearch() {
        Log.i(TAG, "handleSearch() mStart");
        mSearchTips.setVisibility(View.GONE);
        mSearchContent = getSearchContent();

        // Parse inventory range only when enabled (haveNum)
        if (haveNum) {
            // An empty minimum means 0 and an empty maximum means 100000; a value that fails to
            // parse keeps the prior bound. For a minimum of 5 and an empty maximum, the range sent
            // is 5 to 100000.
            if (!TextUtils.isEmpty(minInventory)) {
                try {
                    min = Integer.parseInt(minInventory);
                } catch (Exception e) {
                }
            } else {
                min = 0;
            }
            if (!TextUtils.isEmpty(maxInventory)) {
                try {
                    max = Integer.parseInt(maxInventory);
                } catch (Exception e) {
                }
            } else {
                max = 100000;
            }
        } else {
            // With the range turned off, both bounds are sent as 0.
            min = 0;
            max = 0;
        }

        Log.i(TAG, "handleSearch() keyword:" + mSearchContent + ";mStart:" + mStart);
        // An empty keyword still searches but is not saved to history.
        if (!TextUtils.isEmpty(mSearchContent)) {
            SearchHistoryBeanDao searchHistoryBeanDao = DbCore.getDaoSession().getSearchHistoryBeanDao();
            // unique() expects at most one row with this keyword and returns null when there is
            // none; a match only gets its time refreshed, so the keyword is not stored twice.
            SearchHistoryBean history = searchHistoryBeanDao.queryBuilder()
                    .where(SearchHistoryBeanDao.Properties.Keyword.eq(mSearchContent))
                    .build().unique();
            if (history != null) {
                history.setUpdateTime(new Date());
                searchHistoryBeanDao.update(history);
            } else {
                // A null id lets the DAO assign one.
                searchHistoryBeanDao.insertOrReplace(new SearchHistoryBean(null, mSearchContent, new Date()));
            }
        }

        // Cleared first because the loops below append to these strings.
        costumeColorText = "";
        costumeCuffText = "";
        costumeCollarText = "";
        costumeStyleText = "";
        costumeGenderText = "";

        // Join selected filter values with comma
        if (costumeColor != null) {
            // The last value gets no trailing comma: red and blue give red,blue, a single value
            // gives just that value, and an empty list gives an empty string.
            for (int i = 0; i < costumeColor.size(); i++) {
                if (i == costumeColor.size() - 1) {
                    costumeColorText += costumeColor.get(i);
                } else if (i < costumeColor.size() - 1) {
                    costumeColorText += costumeColor.get(i) + ",";
                }
            }
        }
        if (costumeCuff != null) {
            for (int i = 0; i < costumeCuff.size(); i++) {
                if (i == costumeCuff.size() - 1) {
                    costumeCuffText += costumeCuff.get(i);
                } else if (i < costumeCuff.size() - 1) {
                    costumeCuffText += costumeCuff.get(i) + ",";
                }
            }
        }
        if (costumeCollar != null) {
            for (int i = 0; i < costumeCollar.size(); i++) {
                if (i == costumeCollar.size() - 1) {
                    costumeCollarText += costumeCollar.get(i);
                } else if (i < costumeCollar.size() - 1) {
                    costumeCollarText += costumeCollar.get(i) + ",";
                }
            }
        }
        if (costumeStyle != null) {
            for (int i = 0; i < costumeStyle.size(); i++) {
                if (i == costumeStyle.size() - 1) {
                    costumeStyleText += costumeStyle.get(i);
                } else if (i < costumeStyle.size() - 1) {
                    costumeStyleText += costumeStyle.get(i) + ",";
                }
            }
        }
        if (costumeGender != null) {
            for (int i = 0; i < costumeGender.size(); i++) {
                if (i == costumeGender.size() - 1) {
                    costumeGenderText += costumeGender.get(i);
                } else if (i < costumeGender.size() - 1) {
                    costumeGenderText += costumeGender.get(i) + ",";
                }
            }
        }

        // Search always includes the selected filters and the category id
        mPresenter.search(mSearchContent, costumeColorText, costumeCuffText, costumeCollarText, costumeStyleText,
                costumeGenderText, 1, 100, cId, min, max);
        showSearchMore =true;
        // Results appear in the result fragment, which receives them through onSearchSuccess.
        changeFragment(FRAGMENT_SEARCH_RESULT);

        // Refreshes the home page history so the saved keyword appears there.
        if (searchHomeFragment != null) {
            searchHomeFragment.updateSearchHistory();
        }

        hideSoftwareKeyBoard();
        Log.i(TAG, "handleSearch() end");
    }

    private String getSearchContent() {
        return mSearchEt.getText().toString().trim();
    }

    /**
     * Only clearing the box has an effect: it resets the start offset and load mode, returns to
     * the home fragment and shows the tips list.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchContent = mSearchEt.getText().toString();

            if (TextUtils.isEmpty(searchContent)) {
                mStart = 0;
                loadType = null;
                changeFragment(FRAGMENT_SEARCH_HOME);
                Log.i(TAG, "search showNullView3");
                mSearchTips.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Hides the keyboard for the window that holds the search box, using the box's window token.
     */
    private void hideSoftwareKeyBoard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }

    /**
     * Makes the box focusable and focused before asking for the keyboard, since showSoftInput acts
     * on the view it is given.
     */
    private void showSoftwareKeyBoard() {
        mSearchEt.setFocusable(true);
        mSearchEt.setFocusableInTouchMode(true);
        mSearchEt.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mSearchEt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 切换fragment
     * @param tag Fragment的tag：searchHome(快速搜索页),searchResult(搜索结果页)，searchNone(没找到历史记录)
     */
    private void changeFragment(String tag){
        // Each call adds the target if needed, hides the other two and shows the target in one
        // transaction; commitAllowingStateLoss avoids an exception when called after state is
        // saved, but the change may be lost on restore.
        Log.e(TAG,"changeFragment:"+tag);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (tag) {
            case FRAGMENT_SEARCH_HOME:
                // initFragment already adds all three fragments, so these add branches run only
                // when a fragment is not attached.
                if(!searchHomeFragment.isAdded()){
                    ft.add(R.id.activity_search_content,fragments[0]);
                }
                ft.hide(searchResultFragment).hide(notFoundFragment).show(searchHomeFragment).commitAllowingStateLoss();
                break;
            case FRAGMENT_SEARCH_RESULT:
                // Index 2 is the result fragment and index 1 the not-found one, per the array
                // order set in initFragment.
                if(!fragments[2].isAdded()){
                    ft.add(R.id.activity_search_content,fragments[2]);
                }
                ft.hide(searchHomeFragment).hide(notFoundFragment).show(searchResultFragment).commitAllowingStateLoss();
                break;
            case FRAGMENT_SEARCH_NONE:
                if(!fragments[1].isAdded()){
                    ft.add(R.id.activity_search_content,fragments[1]);
                }
                ft.hide(searchHomeFragment).hide(searchResultFragment).show(notFoundFragment).commitAllowingStateLoss();
                break;
        }

    }

    private void initFragment() {
        fragmentManager = this.getSupportFragmentManager();
        searchHomeFragment = new SearchHomeFragment();
        searchResultFragment = new SearchResultFragment();
        notFoundFragment = new NotFoundFragment();
        fragments = new BaseFragment[]{searchHomeFragment,notFoundFragment,searchResultFragment};
        // All three fragments are added up front, tagged with the FRAGMENT_ constants,
        // and only the home page is left visible.
        fragmentManager.beginTransaction()
                .add(R.id.activity_search_content, searchHomeFragment,FRAGMENT_SEARCH_HOME)
                .add(R.id.activity_search_content,notFoundFragment,FRAGMENT_SEARCH_NONE)
                .hide(notFoundFragment)
                .add(R.id.activity_search_content,searchResultFragment,FRAGMENT_SEARCH_RESULT)
                .hide(searchResultFragment)
                .commitAllowingStateLoss();
        current = 0;

    }

    @Override
    public void onSearchTypeFailed(String err) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    @Override
    public void onPermissionsCallBack(int requestCode) {

    }

    @Override
    public void onNoNetWork() {

    }

    @Override
    public void onFailure(String err) {

    }

    /**
     * Fills the box with the keyword, puts the cursor at its end and searches; a null keyword does
     * nothing. Because the text is then non-empty, the watcher does not switch back to the home
     * page.
     */
    public void searchWord(String kw) {
        if (kw == null)
            return;
        mSearchEt.setText(kw);
        mSearchEt.setSelection(kw.length());
        handleSearch();
    }

    /**
     * Clears the inventory bounds, the joined filter strings and the parsed bounds; the selection
     * lists and cId are left as they are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        minInventory = "";
        maxInventory = "";
        costumeColorText = "";
        costumeCuffText = "";
        costumeCollarText = "";
        costumeStyleText = "";
        costumeGenderText = "";
         max = 0;
         min = 0;
    }
}
