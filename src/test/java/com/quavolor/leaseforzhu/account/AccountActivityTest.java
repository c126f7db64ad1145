/*
 * Drives the checkout screen end to end in Robolectric and exposes its steps as static helpers
 * that the address tests reuse. openCheckout builds a two-set cart with no saved addresses,
 * chooseNewAddress adds and picks an address through the list and form screens, and commit submits
 * the order. Results of finished screens are handed back by hand with returnResult, so each screen
 * opened for a result must be followed by that call, in the order the screens were started.
 */
package com.quavolor.leaseforzhu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.MainActivity;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.address.AddressListActivity;
import com.quavolor.leaseforzhu.address.NewAddressActivity;
import com.quavolor.leaseforzhu.bean.AddressBean;
import com.quavolor.leaseforzhu.cart.CartFragmentTest;
import com.quavolor.leaseforzhu.confirm_order.ConfirmOrderActivity;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.network.AddressApi;
import com.quavolor.leaseforzhu.network.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Before
    public void newProcess() {
        // Runs before every test, so each starts from what TestHost.newProcess sets up rather than
        // from state a previous test left.
        TestHost.newProcess();
    }

    /** Logs in with no saved addresses, puts 2 of 素锦齐胸襦裙 in the cart and settles it. */
    public static AccountActivity openCheckout() {
        MainActivity main = CartFragmentTest.openCart("ent_nishang", "cos_h01", 2);
        AddressApi addresses = ApiManager.getInstance().AddressApi();
        // Deletes each address the stub server returns, so the checkout opens with none chosen and
        // the test can first see committing refused.
        for (AddressBean address : addresses.getAddressList("/v1/Address").blockingFirst().getData()) {
            addresses.deleteAddress("/v1/Address", Collections.singletonMap("_id", address.get_id())).blockingFirst();
        }
        // Selects every cart row; settling with nothing selected only shows a toast, as the cart
        // tests check.
        CartFragmentTest.inCart(main, R.id.btm_iv_total_choose).performClick();
        main.findViewById(R.id.tv_account).performClick();
        return TestHost.opened(AccountActivity.class);
    }

    /** Fills the new-address form, saves it and hands the result back to the address list. */
    public static void addAddress(AddressListActivity list, String contact) {
        list.findViewById(R.id.tv_address).performClick();
        NewAddressActivity form = TestHost.opened(NewAddressActivity.class);
        ((EditText) form.findViewById(R.id.et_phone_name)).setText("13700001111");
        ((EditText) form.findViewById(R.id.et_persion_name)).setText(contact);
        ((EditText) form.findViewById(R.id.et_address_name)).setText("横店影视城3号棚");
        ((EditText) form.findViewById(R.id.et_drama_name)).setText("长安十二时辰");
        form.findViewById(R.id.tv_save).performClick();
        // Saving goes through the network, so the form finishes only after the answer arrives, and
        // its result is read only then.
        TestHost.idleUntil(form::isFinishing);
        returnResult(list, form);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        // getNextStartedActivityForResult takes the next request the caller started for a result
        // off Robolectric's queue, so each call must pair with one screen in the order they were
        // opened; receiveResult then delivers the finished screen's code and data to the caller.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Opens the address list from the checkout, adds an address and chooses it. */
    public static void chooseNewAddress(AccountActivity checkout) {
        checkout.findViewById(R.id.rl_confirm_address).performClick();
        AddressListActivity list = TestHost.opened(AddressListActivity.class);
        addAddress(list, "王导演");
        RecyclerView rows = list.findViewById(R.id.rv_address);
        // The list reloads after the result, and the new address is its only row because
        // openCheckout removed the others.
        TestHost.idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.rl_item_address).performClick();
        // Tapping a row picks it and finishes the list, which is checked before its result is
        // passed on.
        assertTrue(list.isFinishing());
        returnResult(checkout, list);
    }

    /** Commits the order with the chosen address and returns the confirm screen. */
    public static ConfirmOrderActivity commit(AccountActivity checkout) {
        // The button takes one tap a second (RxBinding's throttle runs on a real-time scheduler).
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        checkout.findViewById(R.id.tv_commit_order).performClick();
        TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Checkout finishes once the order call answers, and the confirm screen is then the latest
        // started activity.
        TestHost.idleUntil(checkout::isFinishing);
        return TestHost.opened(ConfirmOrderActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void setDays(AccountActivity checkout, String days) {
        checkout.findViewById(R.id.tv_day).performClick();
        // The day dialog is added through the fragment manager, which can run later, so the test
        // waits until the tag "day_pop" resolves before reaching into its view.
        TestHost.idleUntil(() -> checkout.getSupportFragmentManager().findFragmentByTag("day_pop") != null);
        DialogFragment dialog = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("day_pop");
        ((EditText) dialog.getView().findViewById(R.id.et_add)).setText(days);
        dialog.getView().findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void thePricePreviewFollowsTheDaysAndCommittingNeedsAnAddressThenOpensTheConfirmScreen() {
        AccountActivity checkout = openCheckout();
        assertEquals("2套", text(checkout, R.id.btm_tv_total));
        // For one day the preview is 400 deposit + 240 rent + 20 laundry = 660, for the two sets
        // shown as "2套".
        TestHost.idleUntil(() -> text(checkout, R.id.tv_total).equals("总  金  额：660元"));
        assertEquals("押        金：400元", text(checkout, R.id.tv_deposit));
        assertEquals("租        金：240元", text(checkout, R.id.tv_rent));
        assertEquals("洗  衣  费：20元", text(checkout, R.id.tv_laundry));

        setDays(checkout, "3");
        // At 3 days the rent triples to 720 while deposit and laundry stay, so the total becomes
        // 400 + 720 + 20 = 1140.
        TestHost.idleUntil(() -> text(checkout, R.id.tv_total).equals("总  金  额：1140元"));
        assertEquals("租        金：720元", text(checkout, R.id.tv_rent));
        setDays(checkout, "0");
        // Zero days is refused with a toast, the day field falls back to 1 and the total returns
        // to 660.
        assertEquals("最少出租一天", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(checkout, R.id.tv_day));
        TestHost.idleUntil(() -> text(checkout, R.id.tv_total).equals("总  金  额：660元"));

        checkout.findViewById(R.id.tv_commit_order).performClick();
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());

        chooseNewAddress(checkout);
        assertEquals("王导演", text(checkout, R.id.tv_item_add_name));
        // The token is read before committing because the stub server keys carts by it; the last
        // assertion uses it to see the cart emptied by the order.
        String token = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().get(0).getToken();
        ConfirmOrderActivity confirm = commit(checkout);

        assertEquals("¥660", text(confirm, R.id.tv_pay_num));
        // The confirm screen gets the day count as a string extra, still 1 after the refused 0.
        assertEquals("1", confirm.getIntent().getStringExtra("day"));
        assertTrue(StubServer.cartOf(token).isEmpty());
    }
}
