/*
 * Payment screen for one order. It loads the payment parameters, shows the price and a countdown
 * to the payment deadline, and lets the user either pay in the WeChat app or send a pay-for-me
 * link to a chat. onCreate finds the views, wires the clicks, then starts the pay-info request and
 * the countdown. The WeChat result comes back as a local broadcast and becomes a Handler message;
 * on success, ARouter opens the result page. payInfoBean and totalPrice stay null until the
 * presenter reports success, and both payment and navigation read them.
 */
package com.quavolor.leaseforzhu.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseActivity;
import com.quavolor.leaseforzhu.bean.PayInfoBean;
import com.quavolor.leaseforzhu.bean.PayResult;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * 支付
 */
@Route(path = "/pay/PayOrderActivity")
public class PayOrderActivity extends BaseActivity implements PayOrderContract.View {
    /**
     * Route extras filled by ARouter. outId identifies the order in the pay-info request, the
     * shared link and the result page; createTime is the starting point of the countdown.
     */
    @Autowired
    String outId;
    @Autowired
    String createTime;
    /**
     * Not an extra: it is set only from the pay-info response and then passed to the result page
     * as the price.
     */
    String totalPrice;
    private PayOderPresenter presenter;
    private static final String TAG = PayOrderActivity.class.getSimpleName();
    /**
     * Values for Message.what in mHandler. ALI_PAY_FLAG messages must carry a Map<String, String>
     * in obj, and WX_PAY_FLAG messages carry the result code in arg1.
     */
    private static final int ALI_PAY_FLAG = 111;
    private static final int WX_PAY_FLAG = 222;
    /** WXPayEntryActivity 收到微信支付结果后发出的本地广播 */
    public static final String WX_PAY_RESULT_ACTION = "com.damucang.univcube.wxapi.WXPayEntryActivity.wxPayResultAction";
    /**
     * Prevents the receiver from being registered twice, and tells onDestroy whether there is a
     * receiver to unregister.
     */
    private boolean wxPayResultReceiverTag = false; //广播接收器标志
    private CountDownTimer timer; //倒计时

    /**
     * 20 minutes, which is 1,200,000 ms, counted from the order's createTime.
     */
    public final static long MAX_ORDER_TIME = 20 * 60 * 1000; //最大支付时间

    /**
     * createTime must follow this pattern. Any other text throws ParseException, and then no
     * countdown starts.
     */
    private static SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private PayInfoBean payInfoBean;
    private long serverTime;
    private long difTime;
    private boolean isTimeout = false; //是否支付超时


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // initView must run before bindView because the listeners are attached to the fields it
        // fills. initData runs last so the countdown label already exists.
        initView();
        bindView();
        initData();
    }

    //获取数据
    private void initData() {
        presenter = new PayOderPresenter(this);
        //初始化微信支付回调广播
        initReceiver();
        // Asynchronous: the result arrives later in getPayInfoSuccess or getPayInfoFail. Until
        // then, tapping pay takes the null-payInfoBean branch of jumpPay.
        presenter.getPayInfo(outId);
        serverTime(createTime);
    }

    //事件监听
    private void bindView() {
        //支付
        tv_pay.setOnClickListener(v -> {
            // 0 pays in the WeChat app with the loaded parameters; 1 shares a link so that someone
            // else pays.
            if (currentChoose == 0) {
                jumpPay();
            } else {
                changeH5Order();
            }
        });
        //返回
        iv_pay_back.setOnClickListener(v -> finish());
        rl_wx_pay.setOnClickListener(v -> {
            // Tapping a row only changes the choice and the two check icons. Nothing is sent until
            // the pay button is tapped.
            currentChoose = 0;
            iv_pay_wx.setImageDrawable(getResources().getDrawable(R.drawable.icon_payed));
            iv_pay_friend.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_pay));
        });

        rl_wx_friend_pay.setOnClickListener(v -> {
            currentChoose = 1;
            iv_pay_wx.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_pay));
            iv_pay_friend.setImageDrawable(getResources().getDrawable(R.drawable.icon_payed));
        });
    }

    //H5支付
    private void changeH5Order() {
        shareFriendPay(outId);
    }

    private void shareFriendPay(String outId) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_AppID), false);
        WXWebpageObject webpage = new WXWebpageObject();
        // The link carries the order id, the enterprise id and the current time in milliseconds.
        webpage.webpageUrl = "https://www.shop.example/mp/index.html?id=" + outId + "&appVersion=99&enterpriseId=" + SaveData.getEnterprise_id()
                + "&t=" + System.currentTimeMillis();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我在示例商城挑了样好东西，请你帮我付个款吧";
        msg.description = "您有一笔示例商城代付款";
        BitmapFactory.decodeResource(getResources(), R.drawable.logo_only);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Uses the current time so each share request gets its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The session scene sends the card to a single chat chosen by the user.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
        // The screen closes as soon as the request is handed to WeChat, without waiting for the
        // share result or for any payment.
        finish();
    }

    /**
     * 初始化微信支付回调广播
     */
    private void initReceiver() {
        IntentFilter wxPayResult = new IntentFilter(WX_PAY_RESULT_ACTION);
        if (!wxPayResultReceiverTag) {
            wxPayResultReceiverTag = true;
            LocalBroadcastManager.getInstance(this).registerReceiver(wxPayResultReceiver, wxPayResult);
        }
    }

    private BroadcastReceiver wxPayResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("TAG", "initReceiver--payResu");
            if (intent != null) {
                // -555 is the fallback when the extra is absent. Like every code other than 0, it
                // ends in the failure branch of mHandler.
                int payResultCode = intent.getIntExtra("WXPayEntryActivity_ResultCode", -555);
                LogUtils.d("TAG", "initReceiver--payResultCode:" + payResultCode);
                // Routes the broadcast result through mHandler, so WeChat results are handled in
                // the same switch as the Alipay branch.
                Message msg = new Message();
                msg.what = WX_PAY_FLAG;
                msg.arg1 = payResultCode;
                mHandler.sendMessage(msg);
            }
        }
    };
    private int currentChoose = 0;
    private TextView tv_pay_order_num;
    private TextView tv_pay;
    private TextView tv_pay_order_time;
    private ImageView iv_pay_wx;
    private ImageView iv_pay_back;
    private ImageView iv_pay_friend;
    private RelativeLayout rl_wx_pay;
    private RelativeLayout rl_wx_friend_pay;

    /**
     * 监听支付宝和微信支付状态
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Alipay branch: only status text 9000 leads to the result page. Any other status
                // shows a failure toast and leaves the user on this screen.
                case ALI_PAY_FLAG:
                    // The cast assumes msg.obj is the result map; PayResult reads the status and
                    // result strings out of it.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        skip();

                        runOnUiThread(new Runnable() { //支付成功
                            @Override
                            public void run() {
                                Toast.makeText(PayOrderActivity.this, "支付成功！", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                        runOnUiThread(new Runnable() { //支付失败
                            @Override
                            public void run() {
                                Toast.makeText(PayOrderActivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    break;
                case WX_PAY_FLAG:
                    int payResultCode = msg.arg1;
                    // Success shows a toast and opens the result page. Failure keeps this screen
                    // open, so the user can tap pay again.
                    if (payResultCode == 0) { //支付成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                aliNotify();
                                skip();

                            }
                        });

                    } else {//支付失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PayOrderActivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

            }
        }
    };


    //初始化控件
    private void initView() {
        iv_pay_back = findViewById(R.id.iv_pay_back);
        tv_pay_order_num = findViewById(R.id.tv_pay_order_num);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay_order_time = findViewById(R.id.tv_pay_order_time);
        iv_pay_wx = findViewById(R.id.iv_pay_wx);
        iv_pay_friend = findViewById(R.id.iv_pay_friend);
        rl_wx_pay = findViewById(R.id.rl_wx_pay);
        rl_wx_friend_pay = findViewById(R.id.rl_wx_friend_pay);
    }

    /**
     * 支付成功处理
     */
    private void aliNotify() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 支付成功 跳转到支付成功界面
     */
    private void skip() {
        // Passes outId and totalPrice as extras; totalPrice is null if the pay-info request has
        // not succeeded. finish then takes this screen off the back stack.
        ARouter.getInstance().build("/pay/PayResultActivity").withString("outId",outId).withString("price", totalPrice).navigation();
        finish();
    }


    private void serverTime(String serverTime) {
        // A null or empty createTime skips the countdown entirely, leaving the label as the layout
        // set it.
        if (!TextUtils.isEmpty(serverTime)) {
            try {
                this.serverTime = sDataFormat.parse(serverTime).getTime();
                LogUtils.e(TAG, "serverTime==" + this.serverTime);
                // Time elapsed since the order was created, which relies on the device clock
                // agreeing with the server's. For example, an order created 5 minutes ago gives
                // 300,000 ms.
                difTime = System.currentTimeMillis() - this.serverTime; //计算服务器的时间戳和本地时间戳的差值
                downTime(difTime); //订单倒计时
                LogUtils.e(TAG, "difTime==" + difTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void downTime(long difTime) { //计算订单倒计时的时间
        // More than 20 minutes elapsed shows the timeout at once and starts no timer. Exactly 20
        // minutes still starts a zero-length timer, which finishes straight away.
        if (difTime > MAX_ORDER_TIME) {
            LogUtils.e(TAG, "支付超时");
            tv_pay_order_time.setText("支付超时");
            isTimeout = true;
        } else {
            // Counts down the remaining time in one-second ticks. With 300,000 ms elapsed, 900,000
            // ms remain.
            timer = new CountDownTimer(MAX_ORDER_TIME - difTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes are the whole 60,000 ms units and seconds are the remainder. For
                    // example, 754,000 ms left shows 12:34.
                    String elapseSecond = "待支付：请" + String.format("%02d:%02d", millisUntilFinished / 60000, millisUntilFinished / 1000 % 60) + "分钟内完成支付，超时订单自动取消";
                    tv_pay_order_time.setText(elapseSecond);
                }

                @Override
                public void onFinish() {

                    LogUtils.e(TAG, "CountDownTimer onFinish");
                    tv_pay_order_time.setText("支付超时");
                    // isTimeout is set here and in the immediate-timeout branch above.
                    isTimeout = true;
                }
            };
            timer.start();
        }

    }

    /**
     * 微信支付
     */
    private void jumpPay() {
        // payInfoBean stays null until getPayInfoSuccess or changeH5PayInfoSuccess runs, so it is
        // still null after a failed request.
        if (payInfoBean == null) {
            Toast.makeText(PayOrderActivity.this, "支付信息获取失败！", Toast.LENGTH_LONG).show();

        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {

                    LogUtils.e(TAG, "启动支付");
                    IWXAPI api = WXAPIFactory.createWXAPI(PayOrderActivity.this, getResources().getString(R.string.wx_AppID), false);
                    PayReq request = new PayReq();
                    // Every field is copied unchanged from the server response, except timeStamp,
                    // which is turned into a string.
                    request.appId = payInfoBean.getAppid();
                    request.sign = payInfoBean.getSign();
                    request.prepayId = payInfoBean.getPrepayid();
                    request.packageValue = payInfoBean.getPackagex();
                    request.nonceStr = payInfoBean.getNonceStr();
                    request.partnerId = payInfoBean.getPartnerid();
                    request.timeStamp = payInfoBean.getTimestamp() + "";
                    api.sendReq(request);

                }
            };
            // The request is sent from a new background thread. The payment result does not come
            // from sendReq; it returns later as the WX_PAY_RESULT_ACTION broadcast.
            new Thread(payRunnable).start();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.onFinish();
            timer = null;
        }

        // Unregisters only if initReceiver registered, using the flag it set.
        if (wxPayResultReceiverTag) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayResultReceiver);
        }
    }


    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void getPayInfoSuccess(PayInfoBean bean) { //获取支付信息成功
        // Kept for jumpPay. changeH5PayInfoSuccess writes the same field, so whichever response
        // arrives last wins.
        payInfoBean = bean;

        // totalPrice keeps the bare number for the result page, while the label adds the currency
        // sign and is shown in tv_pay_order_num.
        totalPrice = payInfoBean.getPayPrice() + "";
        String price = "¥" + payInfoBean.getPayPrice();
        tv_pay_order_num.setText(price);
    }

    @Override
    public void getPayInfoFail(String msg) {
        // Shows the message passed by the presenter, which is either the server's or the
        // exception's. The screen stays open and payInfoBean keeps its previous value.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeH5PayInfoSuccess(PayInfoBean bean) {
        payInfoBean = bean;
    }

    @Override
    public void changeH5PayInfoFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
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
