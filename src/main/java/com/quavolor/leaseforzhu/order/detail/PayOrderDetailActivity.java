/*
 * Shows an order passed in as orderItemBean, with no network fetch. Paid orders get a fixed paid
 * message. Unpaid orders start a 20-minute payment countdown from the order's creation time.
 * Contact fields and the item list, through OrderDetailAdapter, are filled the same way in both
 * cases. onDestroy cancels the timer so ticks stop once the screen is gone.
 */
package com.quavolor.leaseforzhu.order.detail;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.order.detail.adapter.OrderDetailAdapter;
import com.quavolor.leaseforzhu.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PayOrderDetailActivity extends BaseActivity{


    private ImageView iv_order_back;
    private ImageView iv_item_add_default;
    private TextView tv_order_detail_title;
    private TextView tv_order_detail_time;

    private TextView tv_item_add_name;
    private TextView tv_item_add_phone;
    private TextView tv_item_add_address;

    private RecyclerView rv_order_confirm;
    private OrderDetailAdapter adapter;

    private static final String TAG= PayOrderDetailActivity.class.getSimpleName();
    @Autowired(name = "orderItemBean")
    OrderBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_detail);

        initView();
        initBind();

        initData();
    }

    /**
     * Without an injected order nothing is rendered, and the layout keeps its default contents.
     */
    private void initData(){
        if(dataBean==null){
            return;
        }
        // Paid orders skip the countdown entirely, so no timer is created and onDestroy has
        // nothing to cancel.
        if (dataBean.isPayStatus()){
            tv_order_detail_title.setText("已支付");
            tv_order_detail_time.setText("您的订单已支付，请耐心等待");
        }else {
            tv_order_detail_title.setText("待支付");
            // Creation time drives the countdown; an empty value leaves the time label untouched.
            serverTime(dataBean.getCreateTime());
        }


        tv_item_add_name.setText(dataBean.getContacts());
        tv_item_add_phone.setText(dataBean.getContactsNumber());
        tv_item_add_address.setText(dataBean.getContactsAddr());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_order_confirm.setLayoutManager(manager);
        adapter = new OrderDetailAdapter(this);
        rv_order_confirm.setAdapter(adapter);
        adapter.setData(dataBean);
    }

    private void initBind() {
        iv_order_back.setOnClickListener(v -> {finish();});
    }

    private void initView() {
        iv_order_back=findViewById(R.id.iv_order_back);
        iv_item_add_default=findViewById(R.id.iv_item_add_default);

        tv_order_detail_title=findViewById(R.id.tv_order_detail_title);
        tv_order_detail_time=findViewById(R.id.tv_order_detail_time);

        tv_item_add_name=findViewById(R.id.tv_item_add_name);
        tv_item_add_phone=findViewById(R.id.tv_item_add_phone);
        tv_item_add_address=findViewById(R.id.tv_item_add_address);

        rv_order_confirm=findViewById(R.id.rv_order_confirm);
    }

    /**添加服务器时间*/
    private long serverTime;
    private long difTime;
    /**
     * Static and shared by all instances; it parses using the device's default time zone.
     */
    private static SimpleDateFormat sDataFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parses the creation text as "yyyy-MM-dd HH:mm:ss" to epoch milliseconds and subtracts it
     * from the device clock. For example, 10 minutes ago gives difTime = 600000. Unparseable text
     * is printed and ignored.
     */
    private void serverTime(String createTimeStamp) {
        if (!TextUtils.isEmpty(createTimeStamp)){
            try {
                serverTime=  sDataFormat.parse(createTimeStamp).getTime();
                LogUtils.e(TAG,"serverTime=="+serverTime);
                long currentSystemTimeStamp = System.currentTimeMillis();//当前系统时间戳
                //订单创建时间,20分钟为超时时间，当前时间戳减去订单自身时间戳
                difTime= currentSystemTimeStamp - serverTime;
                downTime(difTime);
                LogUtils.e(TAG,"difTime=="+difTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    private CountDownTimer timer;
    /**
     * Past 1200000 ms (20 minutes), only the time label changes and the title stays "待支付".
     * Otherwise it counts down the remainder; for example, 600000 elapsed runs for 600000 ms,
     * ticking each second.
     */
    private void downTime(long difTime) {
        if (difTime>1200000){//超过20分钟
            LogUtils.e(TAG,"支付超时");
            tv_order_detail_time.setText("支付超时");
            return;
        }

        timer=  new CountDownTimer(1200000 - difTime, 1000) {
            @Override
            public void onTick(long l) {
                // With l = 599000, minutes are 599000 / 60000 = 9 and seconds are 599 % 60 = 59,
                // giving "09:59".
                String timeStr ="待支付：请"+ String.format("%02d:%02d", l / 60000, l / 1000 % 60)+"分钟内完成支付，超时订单自动取消";;
                tv_order_detail_time.setText(timeStr);
            }
            @Override
            public void onFinish() {
                LogUtils.e(TAG,"CountDownTimer onFinish");
                tv_order_detail_time.setText("支付超时");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so the timer no longer writes into this screen's views
        // after it is destroyed.
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAll) {

    }

    @Override
    public void onPermissionsCallBack(int requestCode) {

    }
}
