/*
 * Hosts a search field that drives a SearchCartFragment kept in fl_container. A tap on the search
 * button or an editor action trims the keyword and passes it to the fragment through
 * setCostumeName. onCreate sets the content view, then finds the views, then wires the listeners,
 * then attaches the fragment. Listener wiring needs the views already found, and handleSearch
 * needs the fragment field set. Back posts a RefreshBean(true) on the default EventBus before
 * finishing.
 */
package com.quavolor.leaseforzhu.cart.search;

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
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.bean.RefreshBean;
import com.quavolor.leaseforzhu.search.adapter.MoreSearchAdapter;
import com.quavolor.leaseforzhu.search.adapter.SearchCueWordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCartActivity extends BaseActivity {

    private static final String TAG = SearchCartActivity.class.getSimpleName();
    private MoreSearchAdapter moreSearchAdapter;
    private TextView tv_search;
    private String searchContent;
    private EditText et_min_num, et_max_num;
    private ImageView iv_more;
    private String mSearchContent;
    private SearchCueWordAdapter mSearchCueWordAdapter;
    private ImageView ivBack;
    private EditText mSearchEt;
    private List<String> mListCueWords = new ArrayList();
    private boolean mIsSpeak = false;
    private FragmentManager fragmentManager;
    List<String> titles = new ArrayList<>();
    private RecyclerView rl_search_more;
    private BaseFragment[] fragments;
    private boolean isMoreSearch = true;
    private boolean showSearchMore = false;
    private String cId;
    private SearchCartFragment searchCartFragment;

    /**
     * Runs for IME actions and the hardware Enter key; returning true marks the action handled, so
     * the field does no further default handling.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A hardware Enter comes as a key down and a key up; only the down searches.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            hideSoftwareKeyBoard();
            handleSearch();
            return true;
        }
    };


    /**
     * Only copies the current text into searchContent and logs when the field becomes empty;
     * searching itself waits for an explicit action.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            searchContent = mSearchEt.getText().toString();

            if (TextUtils.isEmpty(searchContent)) {
                Log.i(TAG, "search 重置搜索状态");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_cart);
        initView();
        initBind();
        initData();
    }

    private void initData() {
        // A restored activity already holds its fragment under the tag; only a new one is added.
        searchCartFragment = (SearchCartFragment) getSupportFragmentManager().findFragmentByTag("searchCartFragment");
        if (searchCartFragment == null) {
            searchCartFragment = SearchCartFragment.newInstance();
            // commitAllowingStateLoss lets the add go through even after the activity state was
            // saved, at the risk of this transaction not being restored.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, searchCartFragment, "searchCartFragment").commitAllowingStateLoss();
        }
    }

    private void initBind() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish so subscribers get it while this screen is
                // still closing.
                EventBus.getDefault().post(new RefreshBean(true));
                finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSearch();
            }
        });

    }

    private void initView() {
        ivBack = findViewById(R.id.activity_back);
        tv_search = findViewById(R.id.tv_search);
        mSearchEt = findViewById(R.id.activity_search_content_et);
        mSearchEt.addTextChangedListener(mTextWatcher);
        mSearchEt.setOnEditorActionListener(mEditorActionListener);


    }

    /**
     * Trims before the empty check, so "  coat " searches for "coat" and a keyword of only spaces
     * takes the empty branch.
     */
    private void handleSearch() {
        Log.i(TAG, "handleSearch() mStart");
        hideSoftwareKeyBoard();
        mSearchContent = mSearchEt.getText().toString().trim();
        Log.i(TAG, "handleSearch() keyword:" + mSearchContent);

        if (!TextUtils.isEmpty(mSearchContent)) {
            // The fragment was set in initData during onCreate, so it is non-null whenever a
            // search can be triggered.
            searchCartFragment.setCostumeName(mSearchContent);
        } else {
            // An empty keyword does not reach the fragment. Instead the field is cleared and shows
            // a notice as its hint, so the notice is never searched for.
            mSearchEt.setText("");
            mSearchEt.setHint("无关键字");
        }

        Log.i(TAG, "handleSearch() end");
    }


    private void hideSoftwareKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the field's window token, which hides the keyboard for that window whichever view
        // there has focus.
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }


    private void showSoftwareKeyBoard() {
        // The field is made focusable and focused first because showSoftInput only acts on the
        // view that has input focus.
        mSearchEt.setFocusable(true);
        mSearchEt.setFocusableInTouchMode(true);
        mSearchEt.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEt, InputMethodManager.SHOW_IMPLICIT);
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
}
