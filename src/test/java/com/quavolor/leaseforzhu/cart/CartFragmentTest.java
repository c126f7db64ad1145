/*
 * Exercises the cart tab of the main screen and the separate cart search screen against the stub
 * server, seeding the cart through the app's own ServiceApi and reading rows back from the list
 * adapters. openCart logs in, empties and refills the cart, opens the tab and waits for its first
 * page; the other static helpers find views, rows and names within it, and AccountActivityTest
 * builds its checkout on openCart and inCart. The tests cover paging, narrowing by name, quantity
 * changes bounded by one and the stock, deletion, what settling requires, and a view detached
 * while a load is in flight.
 */
package com.quavolor.leaseforzhu.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.quavolor.leaseforzhu.MainActivity;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.account.AccountActivity;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.cart.search.SearchCartActivity;
import com.quavolor.leaseforzhu.cart.search.SearchCartFragment;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.login.LoginActivity;
import com.quavolor.leaseforzhu.mine.AccountSecurityActivity;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.network.ServiceApi;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    /**
     * Empties the logged-in user's cart on stubs/server and adds the given costumes (id, count,
     * id, count, …) through the app's own ServiceApi, as adding from the detail screen does.
     */
    public static void fillCart(Object... idsAndCounts) {
        ServiceApi api = ApiManager.getInstance().SeviceApi();
        Map<String, String> page = new HashMap<>();
        page.put("page", "1");
        // Asks for one page of up to 200 rows to collect the ids, so carts of up to 200 costumes
        // are cleared in one pass.
        page.put("per_page", "200");
        List<String> ids = new ArrayList<>();
        for (CartBean.CartItemBean item : api.getCartData("/v1/Cart", page).blockingFirst().getData()) {
            ids.add(item.get_id());
        }
        // Skips the delete call when the cart is already empty.
        if (!ids.isEmpty()) {
            Map<String, String> delete = new HashMap<>();
            // The ids travel as one JSON array string under costumeIds, so a single call removes
            // them all.
            delete.put("costumeIds", new Gson().toJson(ids));
            api.deleteCart("/v1/Cart", delete).blockingFirst();
        }
        // Arguments come in pairs, e.g. ("cos_h01", 2, "cos_h02", 3) adds two costumes; an odd
        // count makes idsAndCounts[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idsAndCounts.length; i += 2) {
            Map<String, String> add = new HashMap<>();
            add.put("costumeId", (String) idsAndCounts[i]);
            add.put("number", String.valueOf(idsAndCounts[i + 1]));
            // Each add must answer code 200, so a failed seed stops the test here rather than in a
            // later row count.
            assertEquals(Integer.valueOf(200), api.addCart("/v1/Cart", add).blockingFirst().getCode());
        }
    }

    /** Logs in, fills the cart and opens the cart tab (its first page of 10); returns the main screen. */
    public static MainActivity openCart(String enterpriseId, Object... idsAndCounts) {
        MainActivity main = TestHost.startLoggedIn(enterpriseId);
        fillCart(idsAndCounts);
        main.findViewById(R.id.rl_cart).performClick();
        // The cart_lv lookup is null until the tab's view exists. idsAndCounts.length / 2 is the
        // number of costumes and a page holds at most 10, so knights(12), 24 arguments, waits for
        // 10 rows while ("cos_h01", 2) waits for 1.
        TestHost.idleUntil(() -> main.findViewById(R.id.cart_lv) != null && rows(main) == Math.min(10, idsAndCounts.length / 2));
        return main;
    }

    /** One of each knight's suit cos_e01_1 … cos_e01_count (ent_xingchen), as fillCart takes them. */
    static Object[] knights(int count) {
        // knights(3) gives ("cos_e01_1", 1, "cos_e01_2", 1, "cos_e01_3", 1).
        Object[] idsAndCounts = new Object[2 * count];
        for (int i = 0; i < count; i++) {
            idsAndCounts[2 * i] = "cos_e01_" + (i + 1);
            idsAndCounts[2 * i + 1] = 1;
        }
        return idsAndCounts;
    }

    /** The names of the suits numbered first … last, as the cart lists them. */
    static List<String> knightNames(int first, int last) {
        List<String> names = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            names.add("骑士锁甲套装 " + i);
        }
        return names;
    }

    /** A view of the cart tab (the home tab has views with the same ids). */
    public static View inCart(MainActivity main, int id) {
        // The fragment with tag "1_fragmentTag" is searched, not the activity, so an id shared
        // with the home tab resolves to the cart's view; the tab must have been opened.
        return main.getSupportFragmentManager().findFragmentByTag("1_fragmentTag").getView().findViewById(id);
    }

    static ListView list(MainActivity main) {
        return main.findViewById(R.id.cart_lv);
    }

    static int rows(MainActivity main) {
        return rows(list(main));
    }

    static int rows(ListView list) {
        // Counts the adapter's data rows, including rows scrolled off screen, not the laid-out
        // children.
        return names(list).size();
    }

    /** The costume names of the rows that a cart list's adapter holds, in order. */
    static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping keeps those views out of the names.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((CartBean.CartItemBean) adapter.getItem(i)).getCostumeName());
        }
        return names;
    }

    static View row(MainActivity main, String name) {
        return row(list(main), name);
    }

    static View row(ListView list, String name) {
        // Looks only at rows currently laid out, so a row scrolled out of view is not found and
        // the test fails with an AssertionError naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.cart_tv_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cart row " + name);
    }

    private static String token() {
        // Reads the first stored user's token, by which StubServer.cartOf finds that user's cart.
        return DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().get(0).getToken();
    }

    @Test
    public void theCartTabListsRefreshesLoadsMoreNarrowsByNameAndShowsTheEmptyView() {
        MainActivity main = openCart("ent_xingchen", knights(12));
        // "X1" is the count label for one suit.
        assertEquals("X1", ((TextView) row(main, "骑士锁甲套装 1").findViewById(R.id.tv_item_count)).getText().toString());

        // Pulling down reloads page 1 of 10 rows; the end of the list loads page 2.
        TestHost.pullDown(inCart(main, R.id.hfrl_album));
        TestHost.idleUntil(() -> rows(main) == 10);
        assertEquals(10, rows(main));
        // Selecting the tenth row, index 9, reaches the end of the list and loads page 2, suits 11
        // and 12.
        list(main).setSelection(9);
        TestHost.idleUntil(() -> rows(main) == 12);
        assertEquals(12, rows(main));

        ((EditText) main.findViewById(R.id.et_cart_search)).setText("骑士锁甲套装 1");
        // The name filter matches suits 1, 10, 11 and 12, four of the twelve.
        TestHost.idleUntil(() -> rows(main) == 4);
        assertEquals(4, rows(main));

        ((EditText) main.findViewById(R.id.et_cart_search)).setText("");
        // With the field cleared, fillCart with no arguments empties the cart on the server, and
        // the next pull-down shows the empty view.
        fillCart();
        TestHost.pullDown(inCart(main, R.id.hfrl_album));
        TestHost.idleUntil(() -> rows(main) == 0);
        assertEquals(View.VISIBLE, inCart(main, R.id.rl_no_data).getVisibility());
    }

    /** Scrolls a list to its last row, which starts loading the next page. */
    private static void toEnd(ListView list) {
        // getCount includes footer views, so the last data row is getCount minus footers minus
        // one; with 10 rows and one footer that is index 9.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
    }

    /** Scrolls list to its end with the network down and waits for the toast that says so. */
    private static void loadMoreFailsOffline(ListView list) {
        int toasts = ShadowToast.shownToastCount();
        // The wait runs inside the offline block so the failing request is both sent and answered
        // while the network is down.
        TestHost.offline(() -> {
            toEnd(list);
            TestHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        });
        assertTrue(ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void loadMoreGoesOnByTensAfterAFailedPageAfterADeleteAndWithinASearch() {
        // A page that fails is asked for again; pages follow the first page of 10 without a gap.
        MainActivity main = openCart("ent_xingchen", knights(101));
        ListView list = list(main);
        // The first page holds suits 1 to 10; the failed load must not move the page on, so the
        // retry brings 11 to 20 and the list reads 1 to 20.
        loadMoreFailsOffline(list);
        toEnd(list);
        TestHost.idleUntil(() -> rows(main) == 20);
        assertEquals(knightNames(1, 20), names(list));

        // After a delete the list starts again from page 1, and so does load-more.
        list.setSelection(0);
        // Scrolls back so the first row is laid out and row can find it.
        TestHost.idleUntil(() -> list.getFirstVisiblePosition() == 0);
        row(main, "骑士锁甲套装 1").findViewById(R.id.rl_cart_item).performLongClick();
        TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // After suit 1 is deleted the list holds page 1 alone, now suits 2 to 11, and the next
        // page brings 12 to 21.
        TestHost.idleUntil(() -> rows(main) == 10);
        toEnd(list);
        TestHost.idleUntil(() -> rows(main) == 20);
        assertEquals(knightNames(2, 21), names(list));

        // Within a search, the next pages hold matches only.
        list.setSelection(0);
        ((EditText) main.findViewById(R.id.et_cart_search)).setText("骑士锁甲套装 1");
        // The matches left are suits 10 to 19, 100 and 101; the first page shows ten, and the page
        // after the failed load adds 100 and 101 for 12 rows.
        TestHost.idleUntil(() -> rows(main) == 10);
        loadMoreFailsOffline(list);
        toEnd(list);
        TestHost.idleUntil(() -> rows(main) >= 12);
        List<String> found = knightNames(10, 19);
        found.addAll(knightNames(100, 101));
        assertEquals(found, names(list));
    }

    @Test
    public void theCartsViewCanGoWhileItLoadsAndFiltersAgainWhenItComesBack() {
        MainActivity main = openCart("ent_xingchen", knights(12));
        Fragment cart = main.getSupportFragmentManager().findFragmentByTag("1_fragmentTag");
        // An exception in an answer's callback ends the app on a phone; here RxJava only prints it.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            TestHost.pullDown(inCart(main, R.id.hfrl_album));
            // Detaches the fragment while the pull-down's request is pending, so its answer
            // arrives with the view gone.
            main.getSupportFragmentManager().beginTransaction().detach(cart).commitNow();
            // Waits two seconds of wall-clock time for that answer; the condition reads
            // System.currentTimeMillis rather than the UI.
            long answered = System.currentTimeMillis() + 2000;
            TestHost.idleUntil(() -> System.currentTimeMillis() > answered);
        } finally {
            // RxJavaPlugins holds its handler statically, so it is reset in finally to keep the
            // collector from outliving this test.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing with an empty list puts any collected errors into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);

        // Reattaching rebuilds the view, which loads page 1 again and still narrows by name.
        main.getSupportFragmentManager().beginTransaction().attach(cart).commitNow();
        TestHost.idleUntil(() -> rows(main) == 10);
        ((EditText) main.findViewById(R.id.et_cart_search)).setText("骑士锁甲套装 1");
        TestHost.idleUntil(() -> rows(main) == 4);
        assertEquals(4, rows(main));
    }

    @Test
    public void quantitiesChangeWithinOneAndTheStockByButtonsAndByTheCountDialog() {
        MainActivity main = openCart("ent_nishang", "cos_h01", 1, "cos_h02", 3);
        String token = token();

        View one = row(main, "素锦齐胸襦裙");
        // Tapping the count label opens the row's plus and minus editor.
        one.findViewById(R.id.tv_item_count).performClick();
        assertEquals(View.VISIBLE, one.findViewById(R.id.ll_change_num).getVisibility());
        one.findViewById(R.id.iv_cart_sub).performClick();
        // At a count of 1 the minus button is refused with a toast.
        assertEquals("物品不能减少了哦！", ShadowToast.getTextOfLatestToast());
        one.findViewById(R.id.iv_cart_add).performClick();
        // Waits until both the stub server's count and the row's field read 2, so neither is
        // checked before its update.
        TestHost.idleUntil(() -> Integer.valueOf(2).equals(StubServer.cartOf(token).get("cos_h01"))
                && "2".equals(((TextView) one.findViewById(R.id.et_cart_count)).getText().toString()));
        assertEquals("2", ((TextView) one.findViewById(R.id.et_cart_count)).getText().toString());
        one.findViewById(R.id.iv_cart_sub).performClick();
        TestHost.idleUntil(() -> Integer.valueOf(1).equals(StubServer.cartOf(token).get("cos_h01"))
                && "1".equals(((TextView) one.findViewById(R.id.et_cart_count)).getText().toString()));
        assertEquals(Integer.valueOf(1), StubServer.cartOf(token).get("cos_h01"));
        assertEquals("1", ((TextView) one.findViewById(R.id.et_cart_count)).getText().toString());

        View full = row(main, "青衫圆领袍");
        full.findViewById(R.id.iv_cart_add).performClick();
        // 青衫圆领袍 was added 3 times and adding one more is refused as over stock, so 3 is its stock
        // here; one minus takes it to 2.
        assertEquals("物品超过库存了哦！", ShadowToast.getTextOfLatestToast());
        full.findViewById(R.id.iv_cart_sub).performClick();
        TestHost.idleUntil(() -> Integer.valueOf(2).equals(StubServer.cartOf(token).get("cos_h02")));

        // The count dialog runs three times with 0, 9 and 1, and only the final count, 1 on the
        // server and X1 on the row, is checked.
        for (String typed : new String[]{"0", "9", "1"}) {
            row(main, "青衫圆领袍").findViewById(R.id.et_cart_count).performClick();
            // The dialog fragment is added later, so each pass waits until the tag "add_pop"
            // resolves.
            TestHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("add_pop") != null);
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("add_pop");
            ((EditText) dialog.getView().findViewById(R.id.et_add)).setText(typed);
            dialog.getView().findViewById(R.id.tv_submit).performClick();
            // Waits for the dialog to be removed so the next pass finds a fresh one by its tag,
            // not the closing one.
            TestHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("add_pop") == null);
        }
        TestHost.idleUntil(() -> Integer.valueOf(1).equals(StubServer.cartOf(token).get("cos_h02"))
                && "X1".equals(((TextView) row(main, "青衫圆领袍").findViewById(R.id.tv_item_count)).getText().toString()));
        assertEquals(Integer.valueOf(1), StubServer.cartOf(token).get("cos_h02"));
        assertEquals("X1", ((TextView) row(main, "青衫圆领袍").findViewById(R.id.tv_item_count)).getText().toString());
    }

    @Test
    public void deletingByLongPressAndInManageModeWithSelectAllAndTheCount() {
        MainActivity main = openCart("ent_nishang", "cos_h01", 1, "cos_h02", 1, "cos_t01", 1);
        String token = token();

        row(main, "青衫圆领袍").findViewById(R.id.rl_cart_item).performLongClick();
        // Keeps the first long-press dialog: a second long press opens its own, and cancelling the
        // first must leave the second showing.
        Dialog first = ShadowDialog.getLatestDialog();
        row(main, "素锦齐胸襦裙").findViewById(R.id.rl_cart_item).performLongClick();
        TestHost.withText(first.getWindow().getDecorView(), "取消").performClick();
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirms the second dialog, which deletes 素锦齐胸襦裙 (cos_h01) and leaves two rows.
        TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestHost.idleUntil(() -> rows(main) == 2);
        assertTrue(!StubServer.cartOf(token).containsKey("cos_h01"));

        row(main, "青衫圆领袍").findViewById(R.id.iv_choose).performClick();
        // One chosen row of count 1 gives "1套"; select-all makes it "2套".
        assertEquals("1套", ((TextView) main.findViewById(R.id.btm_tv_total)).getText().toString());
        main.findViewById(R.id.btm_iv_total_choose).performClick();
        assertEquals("2套", ((TextView) main.findViewById(R.id.btm_tv_total)).getText().toString());

        main.findViewById(R.id.tv_manager).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_delete).getVisibility());
        // In manage mode the delete button removes the selected rows after confirmation, here
        // both.
        main.findViewById(R.id.tv_delete).performClick();
        TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestHost.idleUntil(() -> rows(main) == 0);
        assertTrue(StubServer.cartOf(token).isEmpty());
    }

    @Test
    public void settlingNeedsASelectionAUserAndAPhoneThenOpensTheCheckout() {
        MainActivity main = openCart("ent_nishang", "cos_h01", 2);
        main.findViewById(R.id.tv_account).performClick();
        // Settling with no row chosen is refused with a toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        row(main, "素锦齐胸襦裙").findViewById(R.id.iv_choose).performClick();

        UserInfo user = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().get(0);
        // Each block changes the stored user and settles again: an empty phone opens account
        // security, no user opens login, and the kept UserInfo object reinserted with a phone
        // opens the checkout.
        user.setPhone("");
        DbCore.getDaoSession().getUserInfoDao().insertOrReplace(user);
        main.findViewById(R.id.tv_account).performClick();
        TestHost.opened(AccountSecurityActivity.class);

        DbCore.getDaoSession().getUserInfoDao().deleteAll();
        main.findViewById(R.id.tv_account).performClick();
        TestHost.opened(LoginActivity.class);

        user.setPhone("13800138000");
        DbCore.getDaoSession().getUserInfoDao().insertOrReplace(user);
        main.findViewById(R.id.tv_account).performClick();
        AccountActivity checkout = TestHost.opened(AccountActivity.class);
        // The checkout shows the two sets of cos_h01 chosen earlier.
        assertEquals("2套", ((TextView) checkout.findViewById(R.id.btm_tv_total)).getText().toString());
    }

    /** The search screen's list, after searching for keyword. */
    private static ListView search(SearchCartActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.activity_search_content_et)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // Results arrive later, so callers wait on the returned list's rows.
        return search.findViewById(R.id.cart_lv);
    }

    @Test
    public void theCartSearchKeepsOneListIgnoresAnEmptyKeywordAndLoadsMoreAfterAFailedPage() {
        TestHost.startLoggedIn("ent_xingchen");
        fillCart(knights(101));
        ActivityController<SearchCartActivity> screen = Robolectric.buildActivity(SearchCartActivity.class).setup();
        // Recreating the screen must not add a second SearchCartFragment; the assertion counts
        // one.
        screen.recreate();
        SearchCartActivity search = screen.get();
        assertEquals(1, search.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SearchCartFragment).count());

        search(search, "");
        search.findViewById(R.id.tv_search).performClick();
        // An empty search, then a second tap, leaves the keyword field empty.
        assertEquals("", ((EditText) search.findViewById(R.id.activity_search_content_et)).getText().toString());

        ListView list = search(search, "骑士");
        // This screen's first page holds 100 of the 101 suits; after a failed load the next page
        // adds suit 101.
        TestHost.idleUntil(() -> rows(list) == 100);
        loadMoreFailsOffline(list);
        toEnd(list);
        TestHost.idleUntil(() -> rows(list) == 101);
        assertEquals(knightNames(1, 101), names(list));

        // A new search starts from page 1.
        search(search, "骑士锁甲套装 1");
        // A new keyword reloads from page 1: suits 1, 10 to 19, 100 and 101 match, 13 rows.
        TestHost.idleUntil(() -> rows(list) == 13);
        List<String> found = knightNames(1, 1);
        found.addAll(knightNames(10, 19));
        found.addAll(knightNames(100, 101));
        assertEquals(found, names(list));
    }

    @Test
    public void theCartSearchChangesARowsCountBothWaysAndForgetsTheDeletedLastRow() {
        TestHost.startLoggedIn("ent_nishang");
        fillCart("cos_h01", 1);
        String token = token();
        SearchCartActivity search = Robolectric.buildActivity(SearchCartActivity.class).setup().get();
        ListView list = search(search, "素锦");
        TestHost.idleUntil(() -> rows(list) == 1);

        View one = row(list, "素锦齐胸襦裙");
        TextView count = one.findViewById(R.id.et_cart_count);
        one.findViewById(R.id.tv_item_count).performClick();
        // In the search screen the plus and minus editor changes the count both ways, to 2 and
        // back to 1 on the server.
        one.findViewById(R.id.iv_cart_add).performClick();
        TestHost.idleUntil(() -> "2".equals(count.getText().toString()));
        one.findViewById(R.id.iv_cart_sub).performClick();
        TestHost.idleUntil(() -> Integer.valueOf(1).equals(StubServer.cartOf(token).get("cos_h01")));
        assertEquals(Integer.valueOf(1), StubServer.cartOf(token).get("cos_h01"));

        // Chooses the row before deleting it, so the checks below show its selection is dropped:
        // the total reads "0套" and settling still asks for a selection.
        one.findViewById(R.id.iv_choose).performClick();
        one.findViewById(R.id.rl_cart_item).performLongClick();
        TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestHost.idleUntil(() -> rows(list) == 0);
        assertEquals("0套", ((TextView) search.findViewById(R.id.btm_tv_total)).getText().toString());
        search.findViewById(R.id.tv_account).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }
}
