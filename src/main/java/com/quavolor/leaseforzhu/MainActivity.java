/*
 * Main screen with a bottom bar of four tabs (home, cart, order, mine), each backed by a
 * BaseFragment added to fragment_content under the tag index + "_fragmentTag". A tab tap goes
 * through onClick to clearBtn, which restyles the bar and calls switchSkip to add the fragment if
 * needed and show it while hiding the others it knows. onCreate first restores index and
 * currentIndex from the saved bundle, builds the views and fragments, then runs the first-run
 * guide, fetches the bulletin for NoticeDialog and starts an update check. Activity results and
 * permission callbacks are passed only to homeFragment.
 */
package com.quavolor.leaseforzhu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.BulletinBean;
import com.quavolor.leaseforzhu.bean.HomeClickBean;
import com.quavolor.leaseforzhu.bean.HxLoginBean;
import com.quavolor.leaseforzhu.bean.NoticeBean;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.hx_login.MainContract;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.network.RxUtils;
import com.quavolor.leaseforzhu.update.AppUpdateManager;
import com.quavolor.leaseforzhu.util.ActivityManager;
import com.quavolor.leaseforzhu.util.CustomDialog;
import com.quavolor.leaseforzhu.util.LogUtils;
import com.quavolor.leaseforzhu.util.MyFragmentFactory;
import com.quavolor.leaseforzhu.util.PreferenceUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * ARouter can open this activity by this path.
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity implements View.OnClickListener, MainContract.View {



    private static final String TAG = "MainActivity";
    private RelativeLayout rl_main;
    private LinearLayout rl_home;
    private LinearLayout rl_cart;
    private LinearLayout rl_order;
    private LinearLayout rl_mine;

    private ImageView nav_iv_home;
    private ImageView nav_iv_cart;
    private ImageView nav_iv_order;
    private ImageView nav_iv_mine;

    private TextView nav_tv_home;
    private TextView nav_tv_cart;
    private TextView nav_tv_order;
    private TextView nav_tv_mine;

    private BaseFragment[] fragments;
    private BaseFragment homeFragment; // 首页
    private BaseFragment cartFragment; // 购物车
    private BaseFragment orderFragment; // 订单
    private BaseFragment mineFragment; // 个人中心

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Tab i is tagged i + this suffix, e.g. "2_fragmentTag" for the order tab; switchFragment and
     * switchSkip both look fragments up by it, so the restored fragments are found only while the
     * format stays the same.
     */
    private static final String FRAGMENT_TAG = "_fragmentTag";
    /**
     * Tab index to the fragment switchSkip has added or found in the manager during this activity
     * instance; only entries here are shown or hidden. switchFragment rebuilds it empty on each
     * onCreate.
     */
    private SparseArray<Fragment> fragmentsMap;
    int index;
    /**
     * -1 means no tab has been chosen yet, and switchFragment then opens tab 0; any other value
     * comes from the saved bundle and makes switchFragment reselect that tab.
     */
    int currentIndex = -1;
    private BaseFragment mCurrentFragment;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * only shows the toast.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before initView, because initView calls switchFragment, which decides between the
        // first-launch path and reselecting the saved tab from currentIndex.
        if (savedInstanceState != null){
            index = savedInstanceState.getInt("index");
            currentIndex = savedInstanceState.getInt("currentIndex");
        }


        LogUtils.eTag(TAG, "currentIndex==" + currentIndex);

        initView();
        initData();

        checkGuide();
        checkBulletinBoard();//检查公告
        checkUpDate();

    }

    /**
     * If any HomeClickBean rows are stored, asks whether to reopen the detail screen for the first
     * row's costume id. The rows are deleted right after the dialog is shown, not when it is
     * answered, so the prompt appears once per stored set; the positive button still works because
     * it uses the list read before deletion.
     */
    private void memoryDialog(){

        // Returns silently when the DAO or its query builder is missing.
        if (DbCore.getDaoSession().getHomeClickBeanDao() == null)
            return;
        if (DbCore.getDaoSession().getHomeClickBeanDao().queryBuilder() == null)
            return;

        List<HomeClickBean> list = DbCore.getDaoSession().getHomeClickBeanDao().queryBuilder().list();

        if (list != null && list.size() > 0){
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("记忆提示");
            builder.setMessage("是否回到上次浏览商品详情?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String cosId = list.get(0).getCostumeId();
                    ARouter.getInstance().build("/detail/DetailActivity").withString("cosId",cosId).navigation();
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

            DbCore.getDaoSession().getHomeClickBeanDao().deleteAll();

        }


    }

    /**
     * Requests the bulletin for Constant.NOTICE, with RxUtils moving the call off the main thread
     * and results back onto it. Only a response with code 200 and a non-empty data list opens
     * NoticeDialog; errors and other codes show nothing.
     */
    private void checkBulletinBoard() {

        ApiManager.getInstance().SeviceApi().getBulletin(Constant.NOTICE)
                .compose(RxUtils.observableIO2Main(this))
                .subscribe(new Observer<BulletinBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BulletinBean bulletinBean) {

                        if (bulletinBean.getCode() == 200){

                            List<NoticeBean> data = bulletinBean.getData();

                            if (data != null && data.size() > 0){

                                // The whole bean is turned back into JSON because NoticeDialog
                                // takes it as a string argument and parses it again with Gson.
                                NoticeDialog.newInstance(new Gson().toJson(bulletinBean))
                                        .show(getSupportFragmentManager(),"notice_pop");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Shows the guide overlay once per guide version: the stored preference (default 0) is
     * compared with BuildConfig.KEY_APP_GUIDE_VERSION, which is 1. On first launch 0 < 1, so 1 is
     * stored and the guide is shown; on the next launch 1 < 1 is false and it is hidden. Raising
     * the build value shows the guide again to every user.
     */
    private void checkGuide() {

        FrameLayout fl_guide = findViewById(R.id.fl_guide);
        int sp_guide = PreferenceUtils.getPrefInt(this, Constant.KEY_APP_GUIDE_VERSION,0);

        if (sp_guide < BuildConfig.KEY_APP_GUIDE_VERSION) {
            // Stored before the guide is shown, so leaving the app mid-guide does not bring it
            // back.
            PreferenceUtils.setPrefInt(this, Constant.KEY_APP_GUIDE_VERSION,
                    BuildConfig.KEY_APP_GUIDE_VERSION);
            fl_guide.setVisibility(View.VISIBLE);


            // Four guide pages; each tap hides only the page that was tapped.
            final RelativeLayout iv_guide_1 = findViewById(R.id.iv_guide_1);
            final RelativeLayout iv_guide_2 = findViewById(R.id.iv_guide_2);
            final RelativeLayout iv_guide_3 = findViewById(R.id.iv_guide_3);
            final RelativeLayout iv_guide_4 = findViewById(R.id.iv_guide_4);

            iv_guide_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_guide_1.setVisibility(View.GONE);

                }
            });

            iv_guide_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_guide_2.setVisibility(View.GONE);
                }
            });
            iv_guide_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_guide_3.setVisibility(View.GONE);
                }
            });
            iv_guide_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_guide_4.setVisibility(View.GONE);
                }
            });
        }else{
            fl_guide.setVisibility(View.GONE);
        }

    }

    private void checkUpDate() {
        AppUpdateManager.fetchUpdate(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving both values lets onCreate reselect the same tab after the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putInt("currentIndex", currentIndex);
    }

    private void initView(){

        rl_main = findViewById(R.id.rl_main);
        rl_home = findViewById(R.id.rl_home);
        rl_cart = findViewById(R.id.rl_cart);
        rl_order = findViewById(R.id.rl_order);
        rl_mine = findViewById(R.id.rl_mine);

        rl_home.setOnClickListener(this);
        rl_cart.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_mine.setOnClickListener(this);

        nav_iv_home = findViewById(R.id.nav_iv_home);
        nav_iv_cart = findViewById(R.id.nav_iv_cart);
        nav_iv_order = findViewById(R.id.nav_iv_order);
        nav_iv_mine = findViewById(R.id.nav_iv_mine);

        nav_tv_home = findViewById(R.id.nav_tv_home);
        nav_tv_cart = findViewById(R.id.nav_tv_cart);
        nav_tv_order = findViewById(R.id.nav_tv_order);
        nav_tv_mine = findViewById(R.id.nav_tv_mine);


        // Home is highlighted up front for the first-launch path; when a saved tab exists,
        // switchFragment calls clearBtn, which resets this and highlights that tab instead.
        nav_iv_home.setImageDrawable(getResources().getDrawable(R.drawable.nav_home_s));
        nav_tv_home.setTextColor(getResources().getColor(R.color.colorFF5721));
        switchFragment();
    }


    @Override
    public void onClick(View v) {
        // Maps the four tab containers to indexes 0 to 3, the same order as the fragments array;
        // other ids do nothing.
        switch (v.getId()){

            case R.id.rl_home:
                clearBtn(0);
                break;
            case R.id.rl_cart:
                clearBtn(1);
                break;
            case R.id.rl_order:
                clearBtn(2);
                break;
            case R.id.rl_mine:
                clearBtn(3);
                break;
        }
    }

    /**
     * Resets all four tabs to the plain drawable and 333333 text, then gives tab i its "_s"
     * drawable and FF5721 text and calls switchSkip(i). An i outside 0 to 3 leaves every tab plain
     * and switches no fragment.
     */
    private void clearBtn(int i){
        nav_iv_home.setImageDrawable(getResources().getDrawable(R.drawable.nav_home));
        nav_iv_cart.setImageDrawable(getResources().getDrawable(R.drawable.nav_cart));
        nav_iv_order.setImageDrawable(getResources().getDrawable(R.drawable.nav_order));
        nav_iv_mine.setImageDrawable(getResources().getDrawable(R.drawable.nav_mine));

        nav_tv_home.setTextColor(getResources().getColor(R.color.color333333));
        nav_tv_cart.setTextColor(getResources().getColor(R.color.color333333));
        nav_tv_order.setTextColor(getResources().getColor(R.color.color333333));
        nav_tv_mine.setTextColor(getResources().getColor(R.color.color333333));
        switch (i){

            case 0:
                nav_iv_home.setImageDrawable(getResources().getDrawable(R.drawable.nav_home_s));
                nav_tv_home.setTextColor(getResources().getColor(R.color.colorFF5721));
                switchSkip(0);
                break;
            case 1:
                nav_iv_cart.setImageDrawable(getResources().getDrawable(R.drawable.nav_cart_s));
                nav_tv_cart.setTextColor(getResources().getColor(R.color.colorFF5721));
                switchSkip(1);
                break;
            case 2:
                nav_iv_order.setImageDrawable(getResources().getDrawable(R.drawable.nav_order_s));
                nav_tv_order.setTextColor(getResources().getColor(R.color.colorFF5721));
                switchSkip(2);
                break;
            case 3:
                nav_iv_mine.setImageDrawable(getResources().getDrawable(R.drawable.nav_mine_s));
                nav_tv_mine.setTextColor(getResources().getColor(R.color.colorFF5721));
                switchSkip(3);
                break;
        }
    }


    /**
     * New fragment instances are created on every onCreate. After recreation, though, the
     * FragmentManager already holds the restored fragments under their tags. switchSkip finds
     * those first, so the new instances are used only for tabs not yet added, and homeFragment,
     * which receives results and permission callbacks, is the restored home tab.
     */
    private void switchFragment() {

        homeFragment = MyFragmentFactory.getFragment(Constant.FRAGMENT_YTPE_HOME);
        Fragment restoredHome = getSupportFragmentManager().findFragmentByTag(0 + FRAGMENT_TAG);
        if (restoredHome != null) homeFragment = (BaseFragment) restoredHome;
        cartFragment = MyFragmentFactory.getFragment(Constant.FRAGMENT_YTPE_CART);
        orderFragment = MyFragmentFactory.getFragment(Constant.FRAGMENT_YTPE_ORDER);
        mineFragment = MyFragmentFactory.getFragment(Constant.FRAGMENT_YTPE_MINE);
        // Array positions must match the tab indexes used by clearBtn and switchSkip: home, cart,
        // order, mine.
        fragments = new BaseFragment[]{ homeFragment, cartFragment, orderFragment, mineFragment};
        fragmentsMap = new SparseArray<>();

        // On first launch home is already highlighted, so only the fragment is switched; otherwise
        // clearBtn restyles the bar and shows the restored tab.
        if (currentIndex == -1) {
            currentIndex = 0;
            switchSkip(0);
        }else{
            clearBtn(currentIndex);
        }


    }

    /**
     * Looks the tab up by tag first. If the manager lacks it, the array's instance is added under
     * that tag and recorded in fragmentsMap; if it exists, such as a restored fragment, it is
     * recorded unless the map already holds that index. A second transaction then shows the chosen
     * entry and hides every other entry in the map. Example: after recreation on tab 2, tapping
     * home finds "0_fragmentTag", maps it, shows it and hides the order fragment.
     */
    private void switchSkip(int index){

        FragmentManager supportFragment = getSupportFragmentManager();
        Fragment fragment = supportFragment.findFragmentByTag(index+FRAGMENT_TAG);


        if (fragment == null) {
            BaseFragment targetFragment = fragments[index];
            fragmentsMap.put(index,targetFragment);
            // commitAllowingStateLoss does not throw if state is already saved, but a change made
            // then can be lost when the activity is restored.
            supportFragment.beginTransaction().add(R.id.fragment_content, targetFragment, index+FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            if (fragmentsMap.get(index) == null) {
                fragmentsMap.put(index, fragment);
            }
        }
        FragmentTransaction fragmentTransaction = supportFragment.beginTransaction();
        // Walks the map by position; keyAt gives the tab index, valueAt the fragment.
        for (int i = 0, l = fragmentsMap.size(); i < l; i++) {
            if (fragmentsMap.keyAt(i) == index) {
                fragmentTransaction.show(fragmentsMap.valueAt(i));
            } else {
                fragmentTransaction.hide(fragmentsMap.valueAt(i));
            }
        }
        fragmentTransaction.commitAllowingStateLoss();

        // Kept so onSaveInstanceState stores the tab that is on screen.
        currentIndex = index;
        LogUtils.e(TAG, "currentIndex==" + currentIndex);

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only homeFragment receives results here; the other tabs get none from this method.
        super.onActivityResult(requestCode, resultCode, data);
        if (homeFragment != null){
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 请求权限回调
     *
     * @param requestCode  requestCode
     * @param perms        申请的权限
     * @param isAllGranted 是否全部允许
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // Like the two callbacks below, this reaches only the home tab and does nothing while
        // homeFragment is null.
        if (homeFragment != null){
            homeFragment.onPermissionsGranted(requestCode, perms, isAllGranted);
        }
    }

    /**
     * 请求权限被拒绝回调
     *
     * @param requestCode requestCode
     * @param perms       被拒绝的权限
     * @param isAllDenied 是否全部拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
        if (homeFragment != null){
            homeFragment.onPermissionsDenied(requestCode, perms, isAllDenied);
        }
    }

    /**
     * 请求权限定义code回调
     *
     * @param requestCode requestCode
     */
    @Override
    public void onPermissionsCallBack(int requestCode) {
        if (homeFragment != null){
            homeFragment.onPermissionsCallBack(requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. With a press at time t, mExitTime becomes t; a
        // press at t + 1500 gives 1500, not over 2000, so all activities are finished, while a
        // press at t + 2500 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // super.onBackPressed is not called; leaving goes through ActivityManager closing its
            // activities.
            ActivityManager.instance().finishActivities();
        }
    }



    private void initData() {

    }

    private String unionID;

    private void loginHx(String unionId, String pwd) {

    }

    @Override
    public void doHxLoginFail(String error) {

    }

    @Override
    public void doHxLoginSuccess(HxLoginBean bean) {

    }
}
