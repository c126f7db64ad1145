/*
 * Follows payment from the confirm screen in two ways. One is WeChat pay, built from the server's
 * order and answered through WXPayEntryActivity. The other is the ask-a-friend share. WeChatPlayer
 * is installed before each test and gives back the last request of a type handed to WeChat.
 * lastOrder asks StubServer for the stored user's orders by token, so a request can be checked
 * against the server's own order.
 */
package com.quavolor.leaseforzhu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.WeChatPlayer;
import com.quavolor.leaseforzhu.account.AccountActivity;
import com.quavolor.leaseforzhu.account.AccountActivityTest;
import com.quavolor.leaseforzhu.confirm_order.ConfirmOrderActivity;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.order.detail.OrderDetailActivity;
import com.quavolor.leaseforzhu.pay.result.PayResultActivity;
import com.quavolor.leaseforzhu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
        WeChatPlayer.install();
    }

    /** Orders 2 of 素锦齐胸襦裙 for a day and goes on from the confirm screen to pay. */
    private static PayOrderActivity openPay() {
        // This reuses AccountActivityTest's checkout helpers, whose order comes to ¥660, the
        // amount awaited below.
        AccountActivity checkout = AccountActivityTest.openCheckout();
        AccountActivityTest.chooseNewAddress(checkout);
        ConfirmOrderActivity confirm = AccountActivityTest.commit(checkout);
        confirm.findViewById(R.id.tv_pay).performClick();
        PayOrderActivity pay = TestHost.opened(PayOrderActivity.class);
        // The wait ends when the amount reads ¥660, which shows the order has been loaded into the
        // screen.
        TestHost.idleUntil(() -> text(pay, R.id.tv_pay_order_num).equals("¥660"));
        return pay;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonObject lastOrder() {
        String token = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().get(0).getToken();
        List<JsonObject> orders = StubServer.ordersOf(token);
        // The newest order is taken as the last entry of the list StubServer.ordersOf returns.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void wechatPayAsksWithTheServersParametersAndItsAnswerOpensTheResultThenTheDetail() {
        PayOrderActivity pay = openPay();
        assertEquals("¥660", text(pay, R.id.tv_pay_order_num));
        assertTrue(text(pay, R.id.tv_pay_order_time).startsWith("待支付：请"));

        pay.findViewById(R.id.tv_pay).performClick();
        TestHost.idleUntil(() -> WeChatPlayer.lastRequest(PayReq.class) != null);
        PayReq asked = WeChatPlayer.lastRequest(PayReq.class);
        JsonObject order = lastOrder();
        // The request must carry the server's prepayid, the app's WeChat AppID, the package value
        // "Sign=WXPay" and a 32-character sign.
        assertEquals(order.get("prepayid").getAsString(), asked.prepayId);
        assertEquals(pay.getString(R.string.wx_AppID), asked.appId);
        assertEquals("Sign=WXPay", asked.packageValue);
        assertEquals(32, asked.sign.length());

        // An answer with code -1 must show the failure toast and leave the pay screen open.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatPlayer.payAnswer(-1, asked.prepayId)).setup();
        TestHost.idleUntil(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // An answer with code 0 must finish both WXPayEntryActivity and the pay screen.
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class, WeChatPlayer.payAnswer(0, asked.prepayId)).setup().get();
        assertTrue(answer.isFinishing());
        TestHost.idleUntil(pay::isFinishing);
        // Started activities are popped until WeChatPlayer reports no PayReq, so that
        // TestHost.opened below meets PayResultActivity.
        while (WeChatPlayer.lastRequest(PayReq.class) != null) { // the requests WeChat was handed
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        PayResultActivity result = TestHost.opened(PayResultActivity.class);
        assertEquals("¥660", text(result, R.id.tv_pay_num));

        // The result screen's order button must open the detail for the same outId the server
        // holds.
        result.findViewById(R.id.tv_see_order).performClick();
        OrderDetailActivity detail = TestHost.opened(OrderDetailActivity.class);
        assertEquals(order.get("outId").getAsString(), detail.getIntent().getStringExtra("outId"));
    }

    @Test
    public void askingAFriendHandsTheSharedPayPageToWechatAndCloses() {
        PayOrderActivity pay = openPay();
        // Choosing the friend option and then paying must finish the screen at once, with no
        // waiting.
        pay.findViewById(R.id.rl_wx_friend_pay).performClick();
        pay.findViewById(R.id.tv_pay).performClick();

        assertTrue(pay.isFinishing());
        SendMessageToWX.Req share = WeChatPlayer.lastRequest(SendMessageToWX.Req.class);
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        String url = ((WXWebpageObject) share.message.mediaObject).webpageUrl;
        // The shared URL must name the order's outId and must not contain the user's token.
        assertTrue(url, url.contains("id=" + lastOrder().get("outId").getAsString()));
        String token = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().get(0).getToken();
        assertFalse(url, url.contains(token));
    }
}
