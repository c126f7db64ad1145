/*
 * Shows the order-confirmation screen: the routed cart items with a total row, a delivery address,
 * and actions for going back, choosing an address, paying and opening the help dialog behind
 * tv_account. onCreate runs initView, initData and initBind in that order, since the later two use
 * the views found first. initData fills the list and restores the cached address. Choosing an
 * address starts AddressListActivity with CODE, and onActivityResult shows the returned address
 * and rewrites the cache. Paying routes to the pay screen with accountBean's ids, posts a refresh
 * event and closes this screen.
 */
package com.quavolor.leaseforzhu.confirm_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.AccountBean;
import com.quavolor.leaseforzhu.bean.AddressBean;
import com.quavolor.leaseforzhu.bean.AddressInfo;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.RefreshBean;
import com.quavolor.leaseforzhu.confirm_order.adapter.ConfirmOrderAdapter;
import com.quavolor.leaseforzhu.confirm_order.adapter.ConfirmOrderPresenter;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.home.WxInfoDialog;
import com.quavolor.leaseforzhu.util.LogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:确认订单
 */
@Route(path = "/confirm/ConfirmOrderActivity")
public class ConfirmOrderActivity extends BaseActivity implements ConfirmOrderContract.View {

    /**
     * Request code for the address list; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int CODE = 9987;
    //用户收货地址页面返回的地址
    private AddressBean addressBean;

    /**
     * Created in initData; the tv_account click checks it for null before asking for the help
     * info.
     */
    private ConfirmOrderPresenter presenter;

    // 以下字段由 ConfirmOrderActivity$$ARouter$$Autowired 注入
    List<CartBean.CartItemBean> orderList;

    /**
     * Shown after "¥" on this screen and passed to the pay screen as text, so 120 becomes "120".
     */
    int totalPrice;

    String day;


    /**
     * Supplies createTime and outId for the pay route.
     */
    AccountBean accountBean;

    private RecyclerView rv_confirm;


    private ImageView iv_confirm_back;

    private TextView tv_pay_num, tv_pay, tv_account;

    private TextView tv_confirm_address;

    /**
     * Once an address is known, initData and onActivityResult show rl_item_address and hide
     * rl_confirm_address.
     */
    private RelativeLayout rl_confirm_address,rl_item_address,rl_add_address_right;

    private TextView tv_item_add_name, tv_item_add_address, tv_item_add_phone;
    private ImageView iv_item_add_default;

    //adapter
    private ConfirmOrderAdapter adapter;

    private static final String TAG = "ConfirmOrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        initView();

        initData();
        initBind();

    }


    @Override
    public void setPresenter(Object presenter) {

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



    /**
     * Binds the list to the routed items and total, then loads the address cache; onActivityResult
     * keeps that cache at one row, so the first row is the last chosen address.
     */
    private void initData() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_confirm.setLayoutManager(manager);
        adapter = new ConfirmOrderAdapter(this);
        rv_confirm.setAdapter(adapter);

        // The adapter copies orderList and adds one footer row that shows totalPrice.
        adapter.setData(orderList,totalPrice);
        tv_pay_num.setText("¥" + totalPrice);

        // Created after the adapter is set up but before initBind wires the tv_account click that
        // uses it.
        presenter = new ConfirmOrderPresenter(this);


        List<AddressInfo> addressInfoList = DbCore.getDaoSession().getAddressInfoDao().queryBuilder().list();
        // With no cached row, nothing here changes visibility, so the address rows stay as the
        // layout declares them.
        if ( addressInfoList!= null && addressInfoList.size()>0 ){
            AddressInfo addressInfo = addressInfoList.get( 0 );
            // Rebuilds addressBean from the cached row's four fields.
            addressBean = new AddressBean();
            addressBean.setContact( addressInfo.getUser_name() );
            addressBean.setPhone( addressInfo.getUser_phone() );
            addressBean.setAddress( addressInfo.getUser_address() );
            addressBean.setDramaName( addressInfo.getCast_name() );
            rl_item_address.setVisibility( View.VISIBLE );
            rl_confirm_address.setVisibility( View.GONE );
            tv_item_add_name.setText( addressInfo.getUser_name() );
            tv_item_add_phone.setText(addressInfo.getUser_phone());
            tv_item_add_address.setText( addressInfo.getCast_name() );
        }

    }

    private void initBind() {
        iv_confirm_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_confirm_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Started for a result with CODE, so the chosen address comes back through
                // onActivityResult.
                ARouter.getInstance().build("/address/AddressListActivity").navigation(ConfirmOrderActivity.this, CODE);
            }
        });

        // Builds the pay route from accountBean's createTime and outId plus totalPrice as text. It
        // then posts RefreshBean(true) for EventBus subscribers and finishes, so going back from
        // the pay screen skips this one.
        tv_pay.setOnClickListener(view->{
            //跳转支付页面
            ARouter.getInstance().build("/pay/PayOrderActivity")
                    .withString("createTime",accountBean.getCreateTime() )
                    .withString("outId", accountBean.getOutId())
                    .withString("totalPrice",totalPrice+"")
                    .navigation();

            EventBus.getDefault().post(new RefreshBean(true));
            finish();
        });

        // throttleFirst passes the first click and drops the rest within the next second, so quick
        // repeated taps send one help-info request.
        RxView.clicks(tv_account).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (presenter != null) {
                        presenter.getWxData();
                    } else {
                        Toast.makeText(this, "初始化中，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Every view field is assigned here; a missing id in the layout would leave a null that the
     * later methods dereference.
     */
    private void initView() {
        iv_confirm_back = findViewById(R.id.iv_confirm_back);
        tv_confirm_address = findViewById(R.id.tv_confirm_address);
        rl_confirm_address = findViewById(R.id.rl_confirm_address);
        tv_pay_num = findViewById(R.id.tv_pay_num);
        rv_confirm = findViewById(R.id.rv_confirm);
        tv_pay = findViewById(R.id.tv_pay);

        tv_account = findViewById(R.id.tv_account);
        //已选地址对应的布局
        rl_item_address = findViewById(R.id.rl_confirm_item_address);
        //收货人
        tv_item_add_name = findViewById(R.id.tv_item_add_name);
        //默认地址
        iv_item_add_default = findViewById(R.id.iv_item_add_default);
        //详细地址
        tv_item_add_address = findViewById(R.id.tv_item_add_address);
        //电话号
        tv_item_add_phone = findViewById(R.id.tv_item_add_phone);
        rl_add_address_right = findViewById(R.id.rl_add_address_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for CODE that carry extras are handled; a pick that returns no data changes
        // nothing.
        if (CODE == requestCode) {
            if (null != data && null != data.getExtras()) {
                Bundle bundle = data.getExtras();
                // The address arrives as a JSON string under "addressBean"; if it is missing,
                // Gson's fromJson returns null and both blocks below are skipped.
                String address = bundle.getString("addressBean");
                LogUtils.e(TAG,"requestCode = "+requestCode + ",address== "+address);
                //拿到addressBean，结算界面需要使用里面的信息如全名，电话
                addressBean = new Gson().fromJson(address, AddressBean.class);

                if ( addressBean != null ){
                    rl_item_address.setVisibility(View.VISIBLE);
                    rl_confirm_address.setVisibility( View.GONE );
                    tv_item_add_address.setText( addressBean.getAddress() );
                    tv_item_add_phone.setText( addressBean.getPhone());
                    tv_item_add_name.setText( addressBean.getContact() );
                    // The default marker follows isDefault on each pick, so a non-default choice
                    // hides a marker left from before.
                    if (addressBean.isDefault()){
                        iv_item_add_default.setVisibility( View.VISIBLE );
                    }else {
                        iv_item_add_default.setVisibility( View.GONE );
                    }
                }

                //本地缓存一份
                if ( addressBean != null ){
                    // deleteAll before the insert keeps a single cached row, which initData reads
                    // back as get(0) on the next visit.
                    DbCore.getDaoSession().getAddressInfoDao().deleteAll();
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setUser_name( addressBean.getContact());
                    addressInfo.setUser_phone( addressBean.getPhone() );
                    addressInfo.setUser_address( addressBean.getAddress());
                    addressInfo.setCast_name( addressBean.getDramaName() );
                    DbCore.getDaoSession().getAddressInfoDao().insertOrReplace( addressInfo );
                }
            }
        }
    }

    @Override
    public void commitOrderSuccess(AccountBean accountBean,boolean isPay) {


    }

    @Override
    public void commitOrderFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * 获取客服信息回调
     */
    @Override
    public void getWxDataSuccess(String imgUrl) {
        // The string from the presenter goes into the dialog, which is shown under the tag
        // "wx_pop".
        WxInfoDialog dialog = WxInfoDialog.newInstance(imgUrl);
        dialog.show(getSupportFragmentManager(), "wx_pop");
    }

    /**
     * 获取客服信息回调
     */
    @Override
    public void getWxDataFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
