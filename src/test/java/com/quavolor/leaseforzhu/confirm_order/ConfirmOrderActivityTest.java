/*
 * Drives the order confirmation screen end to end under Robolectric. It reaches the screen through
 * the checkout helpers of AccountActivityTest, then checks the first listed item and the total. It
 * then opens the customer service dialog and taps pay. The test subscribes itself to the default
 * EventBus only around that last tap, so refreshes collects just the events that click posts.
 */
package com.quavolor.leaseforzhu.confirm_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.account.AccountActivity;
import com.quavolor.leaseforzhu.account.AccountActivityTest;
import com.quavolor.leaseforzhu.bean.RefreshBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    /**
     * Filled by onRefresh while this instance is registered. JUnit builds a fresh instance for
     * each test method, so the list starts empty.
     */
    private final List<RefreshBean> refreshes = new ArrayList<>();

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @Subscribe
    public void onRefresh(RefreshBean refresh) {
        refreshes.add(refresh);
    }

    @Test
    public void theConfirmScreenShowsTheItemsAndTotalOffersServiceAndGoesOnToPay() {
        AccountActivity checkout = AccountActivityTest.openCheckout();
        AccountActivityTest.chooseNewAddress(checkout);
        ConfirmOrderActivity confirm = AccountActivityTest.commit(checkout);

        RecyclerView items = confirm.findViewById(R.id.rv_confirm);
        // Rows are bound after the data arrives, so the first child is read only once the list has
        // at least one.
        TestHost.idleUntil(() -> items.getChildCount() > 0);
        TextView title = items.getChildAt(0).findViewById(R.id.tv_confirm_title);
        assertEquals("素锦齐胸襦裙", title.getText().toString());
        assertEquals("¥660", ((TextView) confirm.findViewById(R.id.tv_pay_num)).getText().toString());

        confirm.findViewById(R.id.tv_account).performClick();
        TestHost.idleUntil(() -> confirm.getSupportFragmentManager().findFragmentByTag("wx_pop") != null);
        assertNotNull(confirm.getSupportFragmentManager().findFragmentByTag("wx_pop"));

        // Registering this late keeps RefreshBean posts from earlier steps out of the count. The
        // finally unregisters even if the click throws, so the default bus does not keep this test
        // instance around.
        EventBus.getDefault().register(this);
        try {
            confirm.findViewById(R.id.tv_pay).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(confirm.isFinishing());
        // A plain @Subscribe method uses EventBus's posting-thread delivery, so the event is
        // recorded inside performClick and can be counted right after it.
        assertEquals(1, refreshes.size());
    }
}
