/*
 * Checkout screen for the cart items passed in as orderList. onCreate runs initView, initData and
 * bindListener in that order; initData needs the views and presenter that initView creates. The
 * screen shows the chosen address in a list header, asks AccountPresenter for a price preview, and
 * lets the user change the rental days or submit the order. The presenter answers through the
 * get-before-prize and commit-order callbacks. Address picks come back through onActivityResult
 * under request code 9987 and are copied into addressBean and the local address table, which
 * initData reads on the next visit.
 */
package com.quavolor.leaseforzhu.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.account.adapter.AccountAdapter;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.AccountBean;
import com.quavolor.leaseforzhu.bean.AddressBean;
import com.quavolor.leaseforzhu.bean.AddressInfo;
import com.quavolor.leaseforzhu.bean.BeforePrize;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.cart.AddCarDialog;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.util.CustomDialog;
import com.quavolor.leaseforzhu.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/account/AccountActivity")
public class AccountActivity extends BaseActivity implements AccountContract.View {
    private static final String TAG = "AccountActivity";

    /**
     * Filled by the injector from the launching Intent; initData walks this list without a null
     * check, so it must hold a list before onCreate reaches initData.
     */
    @Autowired
    List<CartBean.CartItemBean> orderList;

    private ListView lv_account;
    private AccountAdapter adapter;

    private TextView tv_deposit;
    private TextView tv_rent;
    private TextView tv_laundry;
    private TextView tv_total;
    private TextView tv_commit_order;
    private TextView tv_day;

    private AccountPresenter presenter;

    private List<Map<String, Integer>> list = new ArrayList<>();

    private RelativeLayout rl_confirm_address;
    private RelativeLayout rl_account_item_address;
    private TextView tv_item_add_name;
    private ImageView iv_item_add_default;
    private TextView tv_item_add_address;
    private TextView tv_item_add_phone;
    private RelativeLayout rl_add_address_right;

    private TextView btm_tv_total;
    /**
     * Price figures from the last successful preview; totalPrice is forwarded to the confirm
     * screen and stays 0 if no preview has succeeded.
     */
    private int rinsePrice;
    private int totalDeposit;
    private int totalPrice;
    private int totalRent;

    private String user_name;
    private String user_phone;
    private String user_address;
    private String cast_name;
    private String addr_id;
    /**
     * Current delivery address; null means none is chosen, which blocks submitting and shows the
     * "choose address" prompt.
     */
    private AddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
        initData();
        bindListener();
    }

    /**
     * Restores the stored address, then requests a price preview for the current item counts and
     * day count.
     */
    private void initData() {
        List<AddressInfo> list = DbCore.getDaoSession().getAddressInfoDao().queryBuilder().list();
        // Only the first stored row is used; with no rows the header keeps the prompt layout and
        // addressBean stays null.
        if (list != null && list.size() > 0) {
            AddressInfo addressInfo = list.get(0);
            rl_account_item_address.setVisibility(View.VISIBLE);
            rl_confirm_address.setVisibility(View.GONE);
            tv_item_add_name.setText(addressInfo.getUser_name());
            tv_item_add_phone.setText(addressInfo.getUser_phone());
            // The address line shows the drama name (cast_name), the same field onActivityResult
            // shows there.
            tv_item_add_address.setText(addressInfo.getCast_name());

            if (addressBean == null) addressBean = new AddressBean();
            addressBean.setContact(addressInfo.getUser_name());
            addressBean.setPhone(addressInfo.getUser_phone());
            addressBean.setAddress(addressInfo.getUser_address());
            addressBean.setDramaName(addressInfo.getCast_name());
            addressBean.set_id(addressInfo.getAddr_id());

        }
        JSONObject jsonObject = new JSONObject();
        // Builds an id-to-quantity object, e.g. items "a"×2 and "b"×1 give {"a":2,"b":1}; if two
        // items share an id, the later quantity replaces the earlier one.
        for (CartBean.CartItemBean item : orderList) {
            String id = item.get_id();
            try {
                jsonObject.put(id, item.getNumber());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String day = tv_day.getText().toString();
        // An empty day field counts as a one-day rental.
        if (TextUtils.isEmpty(day)) day = "1";
        presenter.getBeforePrice(jsonObject.toString(), day);
    }

    private void bindListener() {
        // Both address areas open the address list with the current address and request code 9987,
        // so the pick lands in onActivityResult.
        rl_confirm_address.setOnClickListener(v -> ARouter.getInstance()
                .build("/address/AddressListActivity")
                .withObject("addressInfo", addressBean)
                .navigation(this, 9987)
        );

        rl_add_address_right.setOnClickListener(v -> ARouter.getInstance()
                .build("/address/AddressListActivity")
                .withObject("addressInfo", addressBean)
                .navigation(this, 9987)
        );

        // throttleFirst drops further taps within one second of a handled tap, so a double tap
        // opens only one confirm dialog.
        RxView.clicks(tv_commit_order)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (addressBean == null) {
                        Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    showNotice();
                });
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day dialog starts from the day count now on screen.
                final AddCarDialog addCarDialog = AddCarDialog.newInstance(tv_day.getText().toString());
                addCarDialog.setButtonCallback(new AddCarDialog.PopupViewButtonCallback() {
                    @Override
                    public void cancel() {
                        addCarDialog.dismiss();
                    }

                    @Override
                    public void submit(String value) {
                        addCarDialog.dismiss();
                        if (!TextUtils.isEmpty(value)) {
                            // A day count of 0 is raised to 1 with a notice before it is shown and
                            // priced.
                            if (Integer.parseInt(value) == 0) {
                                Toast.makeText(AccountActivity.this, "最少出租一天", Toast.LENGTH_LONG).show();
                                value = "1";
                            }
                            tv_day.setText(value);
                            JSONObject jsonObject = new JSONObject();
                            for (CartBean.CartItemBean item : orderList) {
                                String id = item.get_id();
                                try {
                                    jsonObject.put(id, item.getNumber());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Each new day count triggers a fresh price preview with the same item
                            // dictionary.
                            presenter.getBeforePrice(jsonObject.toString(), value);
                        }
                    }
                });
                addCarDialog.show(getSupportFragmentManager(), "day_pop");
            }
        });
    }

    /**
     * Asks the user to confirm the address before ordering. Confirming submits the items, contact
     * details and day count; cancelling reopens the address list so another address can be picked.
     */
    private void showNotice() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("是否确定该收货地址");
        builder.setMessage(addressBean.getAddress());

        builder.setPositiveButton("确定",
                (dialog, which) -> {
                    JSONObject jsonObject = new JSONObject();
                    for (CartBean.CartItemBean item : orderList) {
                        String id = item.get_id();
                        try {
                            jsonObject.put(id, item.getNumber());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String day = tv_day.getText().toString();
                    // Same one-day default as initData, so the submitted day matches the previewed
                    // price.
                    if (TextUtils.isEmpty(day)) day = "1";
                    LogUtils.e(TAG, "jsonObject.toString()==" + jsonObject.toString());
                    LogUtils.e(TAG, "day==" + addressBean.toString());
                    presenter.commitOrder(
                            jsonObject.toString(),
                            addressBean.getContact(),
                            addressBean.getPhone(),
                            addressBean.getAddress(),
                            addressBean.getDramaName(),
                            day);
                    dialog.dismiss();
                });

        builder.setNegativeButton("取消",
                (dialog, which) -> {
                    // This request passes no current address, unlike the header taps, but uses the
                    // same request code, so the result is handled the same way.
                    ARouter.getInstance().build("/address/AddressListActivity")
                            .navigation(this, 9987);
                    dialog.dismiss();
                });

        builder.create().show();
    }

    private void initView() {
        ImageView iv_account_back = findViewById(R.id.iv_account_back);
        iv_account_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_account = findViewById(R.id.lv_account);

        // Inflated without a parent and added as the list header; the address views and the four
        // price labels all live in this header.
        View head = LayoutInflater.from(this).inflate(R.layout.item_address, null, true);
        rl_confirm_address = head.findViewById(R.id.rl_confirm_address);
        rl_account_item_address = head.findViewById(R.id.rl_account_item_address);
        tv_item_add_name = head.findViewById(R.id.tv_item_add_name);
        iv_item_add_default = head.findViewById(R.id.iv_item_add_default);
        tv_item_add_address = head.findViewById(R.id.tv_item_add_address);
        tv_item_add_phone = head.findViewById(R.id.tv_item_add_phone);
        rl_add_address_right = head.findViewById(R.id.rl_add_address_right);

        lv_account.addHeaderView(head);

        adapter = new AccountAdapter(this);
        lv_account.setAdapter(adapter);
        // The adapter gets orderList before any price data arrives; the list shows the items while
        // the preview loads.
        adapter.setData(orderList);

        tv_deposit = head.findViewById(R.id.tv_deposit);
        tv_rent = head.findViewById(R.id.tv_rent);
        tv_laundry = head.findViewById(R.id.tv_laundry);
        tv_total = head.findViewById(R.id.tv_total);
        btm_tv_total = findViewById(R.id.btm_tv_total);
        tv_commit_order = findViewById(R.id.tv_commit_order);

        // Sums the item quantities for the bottom bar, e.g. quantities 2 and 3 show "5套"; a null
        // or empty list shows "0套".
        int total = 0;
        if(null != orderList && orderList.size() > 0) {
            for (CartBean.CartItemBean item : orderList) {
                total += item.getNumber();
            }
        }
        btm_tv_total.setText(total + "套");
        tv_day = findViewById(R.id.tv_day);
        // Created last in initView because initData, called right after, sends its first request
        // through it.
        presenter = new AccountPresenter(this);
    }

    /**
     * Left empty; the presenter is built directly in initView.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    /**
     * Forwards the order result together with the items, the last previewed total and the day
     * count, then closes this screen so Back does not return to a submitted checkout.
     */
    @Override
    public void commitOrderSuccess(AccountBean accountBean) {
        ARouter.getInstance().build("/confirm/ConfirmOrderActivity")
                .withObject("accountBean", accountBean)
                .withObject("orderList", orderList)
                .withInt("totalPrice", totalPrice)
                .withString("day", tv_day.getText().toString())
                .navigation();
        finish();
    }

    @Override
    public void commitOrderFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * A null payload leaves the previous figures and labels unchanged.
     */
    @Override
    public void getBeforePrizeSuccess(BeforePrize beforePrize) {
        if (null != beforePrize) {
            rinsePrice = beforePrize.getRinsePrice();
            totalDeposit = beforePrize.getTotalDeposit();
            totalPrice = beforePrize.getTotalPrice();
            totalRent = beforePrize.getTotalRent();
            tv_deposit.setText("押        金：" + totalDeposit + "元");
            tv_rent.setText("租        金：" + totalRent + "元");
            tv_laundry.setText("洗  衣  费：" + rinsePrice + "元");
            tv_total.setText("总  金  额：" + totalPrice + "元");
        }
    }

    @Override
    public void getBeforePrizeFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned "addressBean" string decides what happens,
        // whether or not the list screen reported success.
        if (9987 == requestCode) {
            if (null != data && null != data.getExtras()) {
                // The address arrives as a JSON string and is turned back into an AddressBean with
                // Gson.
                String address = data.getExtras().getString("addressBean");
                if (!TextUtils.isEmpty(address)) {
                    LogUtils.e(TAG, "requestCode = " + requestCode + ",address== " + address);
                    addressBean = new Gson().fromJson(address, AddressBean.class);
                    if (addressBean != null) {
                        user_name = addressBean.getContact();

                        user_phone = addressBean.getPhone();

                        user_address = addressBean.getAddress();

                        cast_name = addressBean.getDramaName();

                        addr_id = addressBean.get_id();
                        rl_account_item_address.setVisibility(View.VISIBLE);
                        rl_confirm_address.setVisibility(View.GONE);
                        tv_item_add_address.setText(addressBean.getDramaName());
                        tv_item_add_phone.setText(addressBean.getPhone());
                        tv_item_add_name.setText(addressBean.getContact());
                        // The default-address marker is only updated here; initData never shows it
                        // for a restored address.
                        if (addressBean.isDefault()) {
                            iv_item_add_default.setVisibility(View.VISIBLE);
                        } else {
                            iv_item_add_default.setVisibility(View.GONE);
                        }
                        // Clearing the table before inserting leaves this pick as the row initData
                        // reads first next time.
                        DbCore.getDaoSession().getAddressInfoDao().deleteAll();
                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.setUser_name(user_name);
                        addressInfo.setUser_phone(user_phone);
                        addressInfo.setUser_address(user_address);
                        addressInfo.setCast_name(cast_name);
                        addressInfo.setAddr_id(addr_id);
                        DbCore.getDaoSession().getAddressInfoDao().insertOrReplace(addressInfo);
                    }
                } else {
                    // An empty result drops the chosen and stored address, hides the address card
                    // and shows the "choose address" prompt again.
                    addressBean = null;
                    DbCore.getDaoSession().getAddressInfoDao().deleteAll();
                    rl_account_item_address.setVisibility(View.GONE);
                    rl_confirm_address.setVisibility(View.VISIBLE);
                }
            }
        }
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
