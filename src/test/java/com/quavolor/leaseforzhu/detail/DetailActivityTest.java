/*
 * Exercises the costume detail screen, always reaching it the way a user does. openFromHome starts
 * the app logged in for an enterprise, waits for the home list and taps the card whose title
 * matches. The helpers wait on the app through TestHost.idleUntil before they read views or look
 * up dialog fragments by tag. The tests cover price and stock display, the photo viewer and its
 * counter, adding to the cart, and the customer service QR dialog. The cart test is checked
 * against what StubServer stores for the user's token.
 */
package com.quavolor.leaseforzhu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavolor.leaseforzhu.MainActivity;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.dao.DbCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    /** Opens the detail of a costume from its card on the home screen. */
    static DetailActivity openFromHome(String name) {
        MainActivity main = TestHost.startLoggedIn("ent_nishang");
        RecyclerView list = main.findViewById(R.id.rv_album);
        // The list fills only after its data loads, and cardOf returns null until a matching row
        // is bound, so the lookup is repeated after the wait.
        TestHost.idleUntil(() -> cardOf(list, name) != null);
        cardOf(list, name).performClick();
        DetailActivity detail = TestHost.opened(DetailActivity.class);
        // An empty name means the detail data has not arrived yet. Waiting for any text keeps
        // later assertions off a half-filled screen.
        TestHost.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        return detail;
    }

    /**
     * Scans only the rows attached as children, so a costume scrolled out of view is not found. It
     * returns the clickable ll_pop_item inside the row rather than the row itself, or null when no
     * title matches.
     */
    private static View cardOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.home_pop_item_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.ll_pop_item);
            }
        }
        return null;
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Showing a dialog commits a fragment transaction later, so this waits for the tag to appear.
     * The cast fails if the tag belongs to a fragment that is not a DialogFragment.
     */
    private static DialogFragment dialog(DetailActivity detail, String tag) {
        TestHost.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theDetailShowsTheCostumeAndItsPhotosInTheViewerAndBackCloses() {
        DetailActivity detail = openFromHome("素锦齐胸襦裙");
        assertEquals("120", text(detail, R.id.tv_price));
        assertEquals("5", text(detail, R.id.tv_inventory));
        ViewPager photos = detail.findViewById(R.id.vp_detail);
        assertEquals(2, photos.getAdapter().getCount());

        photos.getChildAt(0).findViewById(R.id.iv_img).performClick();
        DialogFragment viewer = dialog(detail, "pop_banner");
        TextView counter = viewer.getView().findViewById(R.id.tv_pop_count);
        // The counter is one-based, position over count: page 0 of 2 reads "1 / 2". After
        // setCurrentItem(1) it reads "2 / 2" without any idling, so the page listener updates it
        // synchronously.
        assertEquals("1 / 2", counter.getText().toString());
        ((ViewPager) viewer.getView().findViewById(R.id.vp_detail_pop)).setCurrentItem(1);
        assertEquals("2 / 2", counter.getText().toString());
        viewer.getView().findViewById(R.id.iv_pop_back).performClick();
        // Dismissing is also a fragment transaction, so the test waits for the tag to go before
        // tapping the screen's own back button.
        TestHost.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("pop_banner") == null);

        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCostumeWithoutAPriceShowsNone() {
        DetailActivity detail = openFromHome("织金马面裙");
        assertEquals("暂无", text(detail, R.id.tv_price));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_price_unit).getVisibility());
    }

    @Test
    public void addingToTheCartPutsTheQuantityInTheServersCartWithinTheStock() {
        DetailActivity detail = openFromHome("青衫圆领袍");
        // The stub server keys carts by token, so the token of the only stored user is used to
        // read this user's cart.
        String token = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().get(0).getToken();

        detail.findViewById(R.id.tv_add_cart).performClick();
        DialogFragment quantity = dialog(detail, "add_car");
        ((EditText) quantity.getView().findViewById(R.id.et_add)).setText("2");
        quantity.getView().findViewById(R.id.tv_submit).performClick();
        TestHost.idleUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The first request, for 2, is accepted, and the server cart holds 2 of cos_h02.
        assertEquals(Integer.valueOf(2), StubServer.cartOf(token).get("cos_h02"));

        detail.findViewById(R.id.tv_add_cart).performClick();
        DialogFragment again = dialog(detail, "add_car");
        ((EditText) again.getView().findViewById(R.id.et_add)).setText("5");
        again.getView().findViewById(R.id.tv_submit).performClick();
        // The second request, for 5, is refused with the stock toast, which names 3 as the most
        // allowed. The server cart still holds 2, so a refused add leaves it unchanged.
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("库存不足"));
        assertEquals("库存不足，最多可租3件", ShadowToast.getTextOfLatestToast());
        Map<String, Integer> cart = StubServer.cartOf(token);
        assertEquals(Integer.valueOf(2), cart.get("cos_h02"));
    }

    @Test
    public void customerServiceShowsTheQrCodeDialogThatCloses() {
        DetailActivity detail = openFromHome("素锦齐胸襦裙");
        detail.findViewById(R.id.ll_kf).performClick();
        // The same wx_pop tag is used by the confirm and home screens for their customer service
        // dialogs.
        DialogFragment qr = dialog(detail, "wx_pop");
        qr.getView().findViewById(R.id.iv_close).performClick();
        TestHost.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("wx_pop") == null);
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("wx_pop"));
    }
}
