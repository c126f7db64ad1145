/*
 * Builds the home screen: a tab bar and pager filled from categories that HomePresenter fetches,
 * plus buttons for search, changing enterprise, a customer-service image dialog and a QR scanner.
 * onCreateView calls initView, which finds the views, wires the clicks and creates the pager
 * adapter. It then calls initData, which registers for EventBus, creates the presenter and
 * requests the tabs, and getTabsDataSuccess rebuilds the tabs and pages from the answer. A
 * RefreshBean event whose flag is true asks for the tabs again. The scan path runs from the
 * permission check to CaptureActivity, then to onActivityResult, which opens a detail page for a
 * scanned id.
 */
package com.quavolor.leaseforzhu.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.bean.ClassItem;
import com.quavolor.leaseforzhu.bean.RefreshBean;
import com.quavolor.leaseforzhu.home.adapter.TabFragmentAdapter;
import com.quavolor.leaseforzhu.home.hometap.HomeTabFragment;
import com.quavolor.leaseforzhu.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements HomeContract.View, PermissionUtils.OnRequestPermissionsResultCallbacks {

    private static final String TAG = "HomeFragment";
    private View view;
    private ViewPager vp;
    private TabLayout tabLayout;//头部导航栏
    /**
     * Marks the scanner's result so onActivityResult can tell it apart from other results.
     */
    public static final int REQUEST_CODE_SCAN = 8879;


    private TabFragmentAdapter tabAdapter;
    /**
     * Survives tab reloads, so after a refresh the same index is selected again if it still
     * exists.
     */
    private int currentTabPosition = 0;
    private HomePresenter homePresenter;
    private ImageView iv_scan;
    private LinearLayout ll_search, ll_kf_wx;
    private TextView tv_changeEnterprise;

    /**
     * Delivered on the main thread because the reload it starts ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshBean messageEvent) {
        //更新列表
        if (messageEvent != null && messageEvent.isFlag()) {
            // Events are ignored until a load has produced at least one tab, and also after a load
            // that returned no categories.
            if (mFragmentList == null || mFragmentList.isEmpty())
                return;
            // The new categories arrive through getTabsDataSuccess, which replaces every tab and
            // page.
            homePresenter.getTabsData();

        }

    }


    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initData, so tabLayout, vp and tabAdapter exist by the time the tab
        // request answers.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        initData();
        return view;
    }


    private void initView() {
        Log.e(TAG, "我是home");

        if (getActivity() != null) {
            // Locks the host activity to portrait while this screen is built.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ll_search = view.findViewById(R.id.ll_search);
        iv_scan = view.findViewById(R.id.iv_scan);
        ll_kf_wx = view.findViewById(R.id.ll_kf_wx);
        tv_changeEnterprise = view.findViewById(R.id.tv_changeEnterprise);
        ll_kf_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through getWxDataSuccess, which opens the dialog, or
                // through getWxDataFail.
                homePresenter.getWxData();
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens here only when getCameraPermissions returns true. Otherwise
                // onPermissionsGranted opens it once the request has them all granted.
                if (PermissionUtils.getCameraPermissions(getActivity(), PermissionUtils.CODE_CAMERA)) {
                    jumpScan();
                }
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/search/SearchActivity").navigation();
            }
        });

        tv_changeEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the enterprise screen with the fromSetting flag set to true.
                ARouter.getInstance().build("/enter/EnterPriseActivity").withBoolean("fromSetting", true).navigation();
            }
        });

        //第一步：绑定导航栏
        vp = view.findViewById(R.id.vp_home);
        tabLayout = view.findViewById(R.id.tb_nav);
        // Keeps up to two pages on each side of the current one alive.
        vp.setOffscreenPageLimit(2);
        tabAdapter = new TabFragmentAdapter(getActivity().getSupportFragmentManager());

    }

    /**
     * Starts the scanner with a configuration passed as the zxingConfig extra. Its answer returns
     * to onActivityResult under REQUEST_CODE_SCAN.
     */
    private void jumpScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);//是否播放扫描声音
        config.setShake(false);//是否震动
        config.setDecodeBarCode(true);//是否扫描条形码
        config.setReactColor(R.color.colorFF5721);//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.transparent);//设置扫描框边框颜色
        config.setScanLineColor(R.color.colorFF5721);//设置扫描线的颜色
        config.setShowbottomLayout(false);//是否显示扫描框下面的提示框布局
        config.setFullScreenScan(false);//是否全屏扫描 设为false则只会在扫描框中扫描
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    //第四步：加载数据
    private void initData() {
        // Paired with unregister in onDestroyView, as this runs each time the view is created.
        EventBus.getDefault().register(this);
        // A new presenter is made each time the view is created, bound to this fragment as its
        // view.
        homePresenter = new HomePresenter(getContext(), this);
        homePresenter.getTabsData();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void getCostumesDataSuccess() {

    }

    @Override
    public void getCostumesDataFail() {

    }

    /**
     * Kept index-aligned with mFragmentList: entry i of each belongs to tab i.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public void getTabsDataSuccess(List<ClassItem> classItems) {

        // Everything is cleared and the adapter detached before rebuilding, so a reload replaces
        // the tabs rather than adding to them.
        titles.clear();
        mFragmentList.clear();
        tabLayout.removeAllTabs();
        vp.setAdapter(null);


        // An empty answer leaves the tab bar and pager empty, and the empty mFragmentList then
        // makes later refresh events be ignored.
        if (classItems.size() > 0) {
            for (ClassItem classItem : classItems) {
                titles.add(classItem.getName());
                // Each page gets its category's name and id.
                HomeTabFragment newFragment = HomeTabFragment.newInstance(classItem.getName(), classItem.get_id());
                tabLayout.addTab(tabLayout.newTab().setText(classItem.getName())); //标题
                mFragmentList.add(newFragment);
            }
            // 设置数据到viewpager上面，供选择
            tabAdapter.setDataList(mFragmentList, titles);
            vp.setAdapter(tabAdapter);

            // Restores the last page without scrolling. If the user was on index 3 and the reload
            // returns five categories, index 3 is selected again. If it returns two, this is
            // skipped and the pager shows its first page.
            if (currentTabPosition < mFragmentList.size()) {
                vp.setCurrentItem(currentTabPosition, false);
                tabLayout.getTabAt(currentTabPosition).select();
            }

            //第三步：绑定滑动时候的事件，能改变tab的状态
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.e(TAG, " addOnPageChangeListener  position==" + position);
                    currentTabPosition = position;
                    tabLayout.getTabAt(position).select();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            //第五步：添加TAB点击事件
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Choosing a tab that is already selected fires onTabReselected rather than
                    // this method, so this listener and the page listener do not call each other
                    // endlessly.
                    vp.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }


    @Override
    public void getTabsDataFail(String msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData, so each new view registers only once.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void getWxDataSuccess(String url) {

        // The URL goes to the dialog, which loads it as an image.
        WxInfoDialog wxInfoDialog = WxInfoDialog.newInstance(url);
        wxInfoDialog.show(getActivity().getSupportFragmentManager(), "wx_pop");
    }

    @Override
    public void getWxDataFail(String msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode==" + requestCode + "  , resultCode===" + resultCode + " , data==" + data);
        // Only the scanner's request is handled, and only when it returned an intent.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            String codedContent = data.getStringExtra("codedContent");
            Log.e(TAG, "codedContent==" + codedContent);

            if (!TextUtils.isEmpty(codedContent)) {
                // 扫描内容不含 "id=" 时不跳转
                String[] parts = codedContent.split("id=");
                if (parts.length > 1) {
                    String cosId = parts[1];
                    ARouter.getInstance().build("/detail/DetailActivity").withString("cosId", cosId).navigation();
                }
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        Log.e(TAG, "onPermissionsGranted requestCode==" + requestCode + "  , perms=" + perms.toString() + " ,isAllGranted=" + isAllGranted);
        // Opens the scanner once every permission that it asked for is granted.
        if (isAllGranted) {
            jumpScan();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions, boolean isAllDenied) {
        Log.e(TAG, "onPermissionsDenied requestCode==" + requestCode + "  , perms=" + deniedPermissions.toString() + " ,isAllDenied=" + isAllDenied);
        // Any denial shows a long toast, whatever the request code.
        Toast.makeText(getActivity(), "权限不足,请检查权限", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionsCallBack(int requestCode) {
        Log.e(TAG, "onPermissionsCallBack requestCode==" + requestCode);
    }


}
