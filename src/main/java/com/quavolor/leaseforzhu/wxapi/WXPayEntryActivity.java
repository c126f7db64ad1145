/*
 * WeChat SDK entry point for payment results. handleIntent parses the incoming intent and calls
 * back onReq or onResp. onResp sends each pay response's errCode to the pay screen as a local
 * broadcast on PayOrderActivity.WX_PAY_RESULT_ACTION, and the activity finishes after every
 * response.
 */
package com.quavolor.leaseforzhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.pay.PayOrderActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把结果码以本地广播交给支付页，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from resources; handleIntent reads the SDK's intent and calls this
        // handler.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_AppID));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent on the newest result when the SDK reuses this instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are broadcast; any other response just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Stays inside the app process; the receiver must read the same extra key,
            // "WXPayEntryActivity_ResultCode".
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(PayOrderActivity.WX_PAY_RESULT_ACTION)
                    .putExtra("WXPayEntryActivity_ResultCode", resp.errCode));
        }
        // Closes for every response, so the user returns to the screen below.
        finish();
    }
}
