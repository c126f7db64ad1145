/*
 * Checks the address list and its add and edit form against the stub server: saving with each
 * required field empty in turn, editing in manage mode, and deleting after a confirmation. With
 * the network down, each of those changes must report failure with one toast and leave the list as
 * it was. The list is reached through the checkout helpers of AccountActivityTest, and each form's
 * result is returned by hand with their returnResult.
 */
package com.quavolor.leaseforzhu.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.account.AccountActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static AddressListActivity openFromCheckout() {
        // Starts from a logged-in checkout with no saved addresses, so the list begins empty.
        AccountActivityTest.openCheckout().findViewById(R.id.rl_confirm_address).performClick();
        return TestHost.opened(AddressListActivity.class);
    }

    private static String name(RecyclerView rows, int i) {
        // Reads a laid-out child view, so row i must be on screen; the lists here hold at most two
        // rows.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_item_add_name)).getText().toString();
    }

    @Test
    public void addressesAreAddedCheckedEditedAndDeleted() {
        AddressListActivity list = openFromCheckout();
        RecyclerView rows = list.findViewById(R.id.rv_address);

        list.findViewById(R.id.tv_address).performClick();
        NewAddressActivity form = TestHost.opened(NewAddressActivity.class);
        // Each save with fields still empty shows the message for the first empty one, in the
        // order phone, contact, address, drama name; the loop fills that field before the next
        // save, and the fifth save succeeds.
        String[][] fields = {{"联系方式不能为空！", null}, {"收货人不能为空！", null}, {"详细地址不能为空！", null}, {"剧组名称不能为空！", null}};
        int[] ids = {R.id.et_phone_name, R.id.et_persion_name, R.id.et_address_name, R.id.et_drama_name};
        String[] values = {"13700002222", "李制片", "象山影视城", "大明宫词"};
        for (int i = 0; i < ids.length; i++) {
            form.findViewById(R.id.tv_save).performClick();
            assertEquals(fields[i][0], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.tv_save).performClick();
        TestHost.idleUntil(form::isFinishing);
        AccountActivityTest.returnResult(list, form);
        AccountActivityTest.addAddress(list, "王导演");
        // Rows keep the order the addresses were added in: 李制片 first, 王导演 second.
        TestHost.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("李制片", name(rows, 0));
        assertEquals("王导演", name(rows, 1));

        list.findViewById(R.id.txt_addr_manage).performClick();
        // Manage mode shows the edit and delete icons on each row; the test waits until the edit
        // icon is visible before tapping it.
        TestHost.idleUntil(() -> rows.getChildAt(0).findViewById(R.id.iv_modfied).isShown());
        rows.getChildAt(0).findViewById(R.id.iv_modfied).performClick();
        NewAddressActivity edit = TestHost.opened(NewAddressActivity.class);
        // The edit form opens with the row's saved values.
        assertEquals("李制片", ((EditText) edit.findViewById(R.id.et_persion_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_persion_name)).setText("李总制片");
        edit.findViewById(R.id.tv_save).performClick();
        TestHost.idleUntil(edit::isFinishing);
        AccountActivityTest.returnResult(list, edit);
        // Returning the edit result reloads the list, and the first row is renamed in place.
        TestHost.idleUntil(() -> name(rows, 0).equals("李总制片"));
        assertEquals("李总制片", name(rows, 0));

        // Deletes the second row, 王导演, after confirming in the dialog.
        rows.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestHost.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("李总制片", name(rows, 0));
    }

    /** Does step offline and waits for the toast that tells the user it failed. */
    private static void failsOffline(Runnable step) {
        // Counts toasts before the step so the wait below ends at the first new one, and the
        // assertion after the offline block then requires exactly one.
        int shown = ShadowToast.shownToastCount();
        TestHost.offline(() -> {
            step.run();
            TestHost.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        });
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void withTheNetworkDownAddingEditingAndDeletingSayTheyFailedAndChangeNothing() {
        AddressListActivity list = openFromCheckout();
        RecyclerView rows = list.findViewById(R.id.rv_address);
        AccountActivityTest.addAddress(list, "王导演");
        TestHost.idleUntil(() -> rows.getChildCount() == 1);

        list.findViewById(R.id.tv_address).performClick();
        NewAddressActivity form = TestHost.opened(NewAddressActivity.class);
        int[] ids = {R.id.et_phone_name, R.id.et_persion_name, R.id.et_address_name, R.id.et_drama_name};
        String[] values = {"13700002222", "李制片", "象山影视城", "大明宫词"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        failsOffline(() -> form.findViewById(R.id.tv_save).performClick());
        // The failed save leaves the form open, so nothing goes back to the list.
        assertFalse(form.isFinishing());

        list.findViewById(R.id.txt_addr_manage).performClick();
        TestHost.idleUntil(() -> rows.getChildAt(0).findViewById(R.id.iv_modfied).isShown());
        rows.getChildAt(0).findViewById(R.id.iv_modfied).performClick();
        NewAddressActivity edit = TestHost.opened(NewAddressActivity.class);
        failsOffline(() -> edit.findViewById(R.id.tv_save).performClick());
        assertFalse(edit.isFinishing());

        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        failsOffline(() -> TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick());
        // The failed delete leaves the single row in place.
        assertEquals(1, rows.getChildCount());
        assertEquals("王导演", name(rows, 0));
    }
}
