/*
 * Shows one costume's details and lets the user add it to the cart or get customer-service contact
 * info, with a DetailPresenter doing the requests and calling back the DetailContract.View methods
 * below. onCreate wires the views and listeners first and then asks for the detail of the cosId
 * taken from the intent. Results come back through the success and fail callbacks: detail fills
 * the text views and the image pager, add-cart closes the quantity dialog, and contact data opens
 * a WxInfoDialog.
 */
package com.quavolor.leaseforzhu.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.CostumeDetailBean;
import com.quavolor.leaseforzhu.cart.AddCarDialog;
import com.quavolor.leaseforzhu.home.WxInfoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 服装详情：名称、租金、库存与图片，加入购物车，联系客服
 */
@Route(path = "/detail/DetailActivity")
public class DetailActivity extends BaseActivity implements DetailContract.View {
    private DetailPresenter presenter;
    private DetailViewPageAdapter pageAdapter;
    private String cosId;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvPriceUnit;
    private TextView tvInventory;
    private AddCarDialog addCarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // May be null if the caller put no "cosId" extra; it is passed unchanged both to the
        // detail request and to every add-cart call.
        cosId = getIntent().getStringExtra("cosId");

        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvPriceUnit = findViewById(R.id.tv_price_unit);
        tvInventory = findViewById(R.id.tv_inventory);
        ViewPager vpDetail = findViewById(R.id.vp_detail);
        pageAdapter = new DetailViewPageAdapter(this, this, getSupportFragmentManager());
        vpDetail.setAdapter(pageAdapter);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_kf).setOnClickListener(v -> presenter.getWxData());
        findViewById(R.id.tv_add_cart).setOnClickListener(v -> showAddCarDialog());

        // The presenter is created after the views exist, because its callbacks write into tvName,
        // tvPrice and pageAdapter.
        presenter = new DetailPresenter(this);
        presenter.getCostumeDetail(cosId);
    }

    private void showAddCarDialog() {
        // A new dialog replaces the field on each tap, so addCartSuccess and cancel always act on
        // the dialog shown most recently.
        addCarDialog = AddCarDialog.newInstance("1");
        addCarDialog.setButtonCallback(new AddCarDialog.PopupViewButtonCallback() {
            @Override
            public void submit(String num) {
                // The quantity arrives as the string the dialog produced and is sent unchanged
                // with cosId.
                presenter.addCart(cosId, num);
            }

            @Override
            public void cancel() {
                addCarDialog.dismiss();
            }
        });
        addCarDialog.show(getSupportFragmentManager(), "add_car");
    }

    @Override
    public void getCostumeDetailSuccess(List<CostumeDetailBean.DetailBean> list) {
        // An empty or null result leaves the screen as it is, with no message.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first entry is shown; any later entries are ignored.
        CostumeDetailBean.DetailBean detail = list.get(0);
        tvName.setText(detail.getCostumeName());
        // An empty or null price shows the placeholder text and hides the unit label, so no unit
        // stands next to it.
        if (TextUtils.isEmpty(detail.getCostumePrice())) {
            tvPrice.setText("暂无");
            tvPriceUnit.setVisibility(View.GONE);
        } else {
            tvPrice.setText(detail.getCostumePrice());
            tvPriceUnit.setVisibility(View.VISIBLE);
        }
        tvInventory.setText(detail.getCostumeInventory());
        // A null image list becomes an empty list, so the adapter always receives a list together
        // with the costume address.
        pageAdapter.setData(detail.getSubCostumeImageMsg() != null ? detail.getSubCostumeImageMsg()
                : new ArrayList<>(), detail.getCostumeAddr());
    }

    @Override
    public void getCostumeDetailFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addCartSuccess() {
        // addCarDialog is set here because add-cart can only start from that dialog's submit
        // button.
        addCarDialog.dismiss();
        Toast.makeText(this, "已加入购物车", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addCartFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getWxDataSuccess(String wxData) {
        WxInfoDialog.newInstance(wxData).show(getSupportFragmentManager(), "wx_pop");
    }

    @Override
    public void getWxDataFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * No-op: the presenter is built directly in onCreate and not injected through this method.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void onPermissionsCallBack(int requestCode) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
    }
}
