/*
 * Shows the paid amount after a payment, with a back icon that closes the screen and a link that
 * opens the order detail route for the same order id. outId and price are read from the launching
 * Intent by PayResultActivity$$ARouter$$Autowired.inject.
 */
package com.quavolor.leaseforzhu.pay.result;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.util.LogUtils;

import java.util.List;

/**
 * 支付结果
 */
@Route(path = "/pay/PayResultActivity")
public class PayResultActivity extends BaseActivity {

    private ImageView iv_pay_back;
    private TextView tv_pay_num;
    private TextView tv_see_order;
    private String priceNum;

    private final static String TAG = "PayResultActivity";

    @Autowired
    String outId;

    @Autowired
    String price;//支付的

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms, boolean isAllGranted) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean isAllDenied) {
    }

    @Override
    public void onPermissionsCallBack(int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        // initView must run first, because initData and bindView dereference the view fields it
        // fills.
        initView();
        initData();
        bindView();
    }

    private void initData() {
        priceNum=price;
        LogUtils.e(TAG,"price==" +price);
        // For example, price "99.00" gives "¥99.00"; if no price extra arrived, price is null and
        // the label reads "¥null".
        String priceText = "¥" + priceNum;
        tv_pay_num.setText(priceText);
    }

    private void bindView() {
        iv_pay_back.setOnClickListener(v -> this.finish());

        tv_see_order.setOnClickListener(v -> {
            // Forwards the id under the same "outId" key this screen was opened with, and it is
            // null if that extra was absent.
            ARouter.getInstance().build("/order/OrderDetailActivity").withString("outId", outId).navigation();
        });
    }

    private void initView() {
        iv_pay_back = findViewById(R.id.iv_pay_back);
        tv_pay_num = findViewById(R.id.tv_pay_num);
        tv_see_order = findViewById(R.id.tv_see_order);
    }

}
