/*
 * Places an order by calling ApiManager's service API directly, then checks how the orders tab and
 * the order detail show it. orderAndOpenTheOrdersTab fills the cart, commits the order and keeps
 * its outId in a static field. It then opens the orders tab and waits for a row. The tests compare
 * the row, the outId extra of the pay and detail screens, and the detail's address, item, number,
 * time and total against that order.
 */
package com.quavolor.leaseforzhu.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.MainActivity;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.bean.AccountBean;
import com.quavolor.leaseforzhu.cart.CartFragmentTest;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.order.detail.OrderDetailActivity;
import com.quavolor.leaseforzhu.pay.PayOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    /** Logs in and orders 2 of 青衫圆领袍 for 2 days through the app's own ServiceApi. */
    private static MainActivity orderAndOpenTheOrdersTab() {
        MainActivity main = TestHost.startLoggedIn("ent_nishang");
        // fillCart puts 2 of cos_h02 in the cart; costumeDict below names the same item and count.
        CartFragmentTest.fillCart("cos_h02", 2);
        Map<String, String> order = new HashMap<>();
        order.put("costumeDict", "{\"cos_h02\":2}");
        order.put("contacts", "赵场务");
        order.put("contactsNumber", "13700003333");
        order.put("contactsAddr", "横店影视城5号棚");
        order.put("dramaName", "天龙八部");
        order.put("day", "2");
        // blockingFirst waits for the call on the test thread, and getData gives the placed order
        // with its outId.
        AccountBean placed = ApiManager.getInstance().SeviceApi().commitOrder("/v2/Order", order).blockingFirst().getData();
        // outId is static and set again on each call, so a test must call this helper before
        // reading it.
        outId = placed.getOutId();
        main.findViewById(R.id.rl_order).performClick();
        // The wait needs both the list view to exist and at least one row to be laid out.
        TestHost.idleUntil(() -> main.findViewById(R.id.lv_order) != null && ((ListView) main.findViewById(R.id.lv_order)).getChildCount() > 0);
        return main;
    }

    private static String outId;

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrdersTabListsTheOrderItsPayButtonOpensPaymentAndTheRowTheDetail() {
        MainActivity main = orderAndOpenTheOrdersTab();
        View row = ((ListView) main.findViewById(R.id.lv_order)).getChildAt(0);
        assertEquals("赵场务", text(row, R.id.tv_user_name));
        // The row shows the total with 元, while the detail foot shows the same 1230 with ¥.
        assertEquals("1230元", text(row, R.id.tv_total_num));
        ViewGroup goods = row.findViewById(R.id.ll_goods);
        assertEquals("青衫圆领袍", text(goods.getChildAt(0), R.id.tv_order_title));
        assertEquals("X2", text(goods.getChildAt(0), R.id.tv_item_count));

        // tv_ask_kf in the row opens PayOrderActivity and passes the order's outId.
        row.findViewById(R.id.tv_ask_kf).performClick();
        PayOrderActivity pay = TestHost.opened(PayOrderActivity.class);
        assertEquals(outId, pay.getIntent().getStringExtra("outId"));

        // iv_ask_kf shows a fragment tagged "wx_pop", which the test waits for.
        row.findViewById(R.id.iv_ask_kf).performClick();
        TestHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("wx_pop") != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("wx_pop"));

        row.findViewById(R.id.ll_order_item).performClick();
        OrderDetailActivity detail = TestHost.opened(OrderDetailActivity.class);
        assertEquals(outId, detail.getIntent().getStringExtra("outId"));
    }

    @Test
    public void theOrderDetailShowsTheAddressItemsNumberTimeAndTotal() {
        MainActivity main = orderAndOpenTheOrdersTab();
        ((ListView) main.findViewById(R.id.lv_order)).getChildAt(0).findViewById(R.id.ll_order_item).performClick();
        OrderDetailActivity detail = TestHost.opened(OrderDetailActivity.class);
        RecyclerView items = detail.findViewById(R.id.rv_order_confirm);
        // Two children are expected: the item row and a foot holding the number, time and price.
        TestHost.idleUntil(() -> items.getChildCount() == 2);

        assertEquals("赵场务", ((TextView) detail.findViewById(R.id.tv_item_add_name)).getText().toString());
        assertEquals("13700003333", ((TextView) detail.findViewById(R.id.tv_item_add_phone)).getText().toString());
        assertEquals("横店影视城5号棚", ((TextView) detail.findViewById(R.id.tv_item_add_address)).getText().toString());
        assertEquals("青衫圆领袍", text(items.getChildAt(0), R.id.tv_confirm_title));
        View foot = items.getChildAt(1);
        assertEquals(outId, text(foot, R.id.tv_order_num));
        // The order time must be shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(foot, R.id.tv_order_time_num).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("¥1230", text(foot, R.id.tv_price_num));
    }
}
