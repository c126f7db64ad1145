/*
 * Shows one order: a status title, contact details and the order's items in a RecyclerView driven
 * by OrderDetailAdapter. When an orderItemBean is passed in, initData renders it directly.
 * Otherwise initData creates a presenter and requests the order by outId, and getDetailDataSuccess
 * stores the first returned order and calls initData again. serverTime and downTime hold a
 * 20-minute payment countdown that writes timeout texts into the title and time labels.
 */
package com.quavolor.leaseforzhu.order.detail;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.order.detail.adapter.OrderDetailAdapter;
import com.quavolor.leaseforzhu.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

@Route(path = "/order/OrderDetailActivity")
public class OrderDetailActivity extends BaseActivity implements OrderDetailContract.View{

    private OrderDetailPresenter presenter;
    private ImageView iv_order_back;
    private ImageView iv_item_add_default;
    private TextView tv_order_detail_title;
    private TextView tv_order_detail_time;

    private TextView tv_item_add_name;
    private TextView tv_item_add_phone;
    private TextView tv_item_add_address;

    private RecyclerView rv_order_confirm;
    private OrderDetailAdapter adapter;
    @Autowired(name = "orderItemBean")
    OrderBean.DataBean dataBean;

    private static final String TAG = OrderDetailActivity.class.getSimpleName();
    @Autowired(name = "outId")
    String outId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        initView();
        initBind();

        initData();
    }

    /**
     * Has two paths. With no dataBean it only starts the fetch and returns; the second call from
     * getDetailDataSuccess has a non-null dataBean, so the fetch is not repeated.
     */
    private void initData(){
        if(dataBean==null){
            presenter = new OrderDetailPresenter(this);
            presenter.getDtailData(outId);
            return;
        }
        tv_order_detail_title.setText(dataBean.getStatus());
        // The countdown label is hidden on this path.
        tv_order_detail_time.setVisibility(View.GONE);
        tv_item_add_name.setText(dataBean.getContacts());
        tv_item_add_phone.setText(dataBean.getContactsNumber());
        tv_item_add_address.setText(dataBean.getContactsAddr());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_order_confirm.setLayoutManager(manager);
        // A new adapter is built on each render and given the whole order.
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

    /**
     * Ignored; this screen creates its own presenter inside initData.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    /**添加服务器时间*/
    private long serverTime;
    private long difTime;
    /**
     * Static and shared by all instances; it parses using the device's default time zone.
     */
    private static SimpleDateFormat sDataFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Converts the order's creation text ("yyyy-MM-dd HH:mm:ss") to epoch milliseconds and passes
     * the elapsed time to downTime. An empty string does nothing, and unparseable text is printed
     * and ignored. For example, an order created 5 minutes ago gives difTime = 300000.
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
     * 1200000 ms is 20 minutes. Anything older is shown as unpaid at once. Otherwise the timer
     * runs for the remaining time, ticking each second; for example, 300000 elapsed leaves 900000.
     * Exactly 1200000 is not over the limit, so it starts a zero-length timer that goes straight
     * to onFinish.
     */
    private void downTime(long createTimnStamp) {
        if (createTimnStamp>1200000){//超过20分钟
            LogUtils.e(TAG,"支付超时");
            tv_order_detail_title.setText("未支付");
            tv_order_detail_time.setText("超时未支付");
            return;
        }

        timer=  new CountDownTimer(1200000 - createTimnStamp, 1000) {
            @Override
            public void onTick(long l) {
                // Minutes are l / 60000 and seconds are l / 1000 % 60, so l = 899000 prints
                // "14:59".
                String timeStr ="待支付：请"+ String.format("%02d:%02d", l / 60000, l / 1000 % 60)+"分钟内完成支付！";
                tv_order_detail_time.setText(timeStr);
            }
            @Override
            public void onFinish() {
                LogUtils.e(TAG,"CountDownTimer onFinish");
                tv_order_detail_time.setText("超时未支付");
                tv_order_detail_title.setText("未支付");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer!=null){
            timer.onFinish();
            timer=null;
        }
    }

    @Override
    public void getDetailDataSuccess(OrderBean bean) {
        if (bean==null){
            return;
        }
        if (bean.getData()==null){
            return;
        }
        if (bean.getData()==null){
            return;
        }
        if (bean.getData().size()>0){
            dataBean = bean.getData().get(0);
            initData();
        }
    }

    @Override
    public void getDetailDataFail(String msg) {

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
