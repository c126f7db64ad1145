/*
 * Robolectric tests of the main screen: switching the bottom tabs and closing on a second back
 * press, the guide overlay showing only once, paging through and closing the notice dialog, no
 * dialog when there are no notices, and a recreated screen passing a camera permission answer on
 * to its home tab. Each test starts from TestHost.newProcess and logs in against the stub server
 * with an enterprise id. In these tests ent_nishang has notices and ent_xingchen has none.
 */
package com.quavolor.leaseforzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.quavolor.leaseforzhu.cart.CartFragment;
import com.quavolor.leaseforzhu.home.HomeFragment;
import com.quavolor.leaseforzhu.mine.MineFragment;
import com.quavolor.leaseforzhu.order.OrderFragment;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Opaque ARGB text color of the selected tab label, compared with getCurrentTextColor.
     */
    private static final int SELECTED = 0xFFFF5721;

    /**
     * Clears static state carried over from earlier tests so each one starts like a new app
     * process.
     */
    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    /**
     * Tab fragments are tagged by index, so index 2 finds "2_fragmentTag".
     */
    private static Fragment tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag(index + "_fragmentTag");
    }

    @Test
    public void homeShowsFirstEachTabShowsItsPageAndBackTwiceCloses() {
        MainActivity main = TestHost.startLoggedIn("ent_xingchen");
        // The tabs come in only after the stub server answers, so this waits for the home fragment
        // to exist.
        TestHost.idleUntil(() -> tab(main, 0) != null);
        assertTrue(tab(main, 0) instanceof HomeFragment);
        assertEquals(SELECTED, ((TextView) main.findViewById(R.id.nav_tv_home)).getCurrentTextColor());

        // The three arrays run in parallel: entry i of each belongs to the same tab, whose
        // fragment index is i + 1 because home is 0.
        int[] tabs = {R.id.rl_cart, R.id.rl_order, R.id.rl_mine};
        int[] labels = {R.id.nav_tv_cart, R.id.nav_tv_order, R.id.nav_tv_mine};
        Class<?>[] pages = {CartFragment.class, OrderFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            int index = i + 1;
            main.findViewById(tabs[i]).performClick();
            // Waits both for the fragment to be added and for it to be shown.
            TestHost.idleUntil(() -> tab(main, index) != null && !tab(main, index).isHidden());
            assertTrue(pages[i].isInstance(tab(main, index)));
            assertFalse(tab(main, index).isHidden());
            // Switching hides the home fragment instead of removing it.
            assertTrue(tab(main, 0).isHidden());
            assertEquals(SELECTED, ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
            assertFalse(SELECTED == ((TextView) main.findViewById(R.id.nav_tv_home)).getCurrentTextColor());
        }

        main.findViewById(R.id.rl_home).performClick();
        TestHost.idleUntil(() -> !tab(main, 0).isHidden());
        // Returning home hides the last tab visited, mine at index 3.
        assertTrue(tab(main, 3).isHidden());

        // The first back press only shows a toast; the second, with no time passing between them,
        // finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theGuideShowsOncePerGuideVersionAndEachPartHidesOnATap() {
        MainActivity main = TestHost.startLoggedIn("ent_xingchen");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_guide).getVisibility());
        for (int id : new int[]{R.id.iv_guide_1, R.id.iv_guide_2, R.id.iv_guide_3, R.id.iv_guide_4}) {
            main.findViewById(id).performClick();
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }

        // The second start shares this test's preferences, so the guide stays hidden.
        MainActivity again = TestHost.startLoggedIn("ent_xingchen");
        assertEquals(View.GONE, again.findViewById(R.id.fl_guide).getVisibility());
    }

    @Test
    public void theBulletinPagesThroughTheNoticesAndCloses() {
        MainActivity main = TestHost.startLoggedIn("ent_nishang");
        // The dialog appears only after the notices answer arrives on the main looper.
        TestHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("notice_pop") != null);
        NoticeDialog dialog = (NoticeDialog) main.getSupportFragmentManager().findFragmentByTag("notice_pop");
        TextView button = dialog.getView().findViewById(R.id.tv_dialog_submit);
        WebView page = dialog.getView().findViewById(R.id.tv_name);
        // Handed over as the HTML itself in UTF-8, not as a URL-encoded data: URL.
        assertEquals("<p>租借服装请凭订单号到店取货，或填写送货地址由我们配送。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals("UTF-8", shadowOf(page).getLastLoadDataWithBaseURL().encoding);
        // The first notice pages on with "下一步"; the last one shows a close label whose inner
        // spaces must match exactly.
        assertEquals("下一步", button.getText().toString());

        button.performClick();
        assertEquals("关     闭", button.getText().toString());
        assertEquals("<p>每套服装归还后统一清洗，清洗费按订单收取。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        button.performClick();
        // The second tap dismisses the dialog; removal completes on the looper, so the test waits
        // for it.
        TestHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("notice_pop") == null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("notice_pop"));
    }

    @Test
    public void withoutNoticesThereIsNoBulletin() {
        MainActivity main = TestHost.startLoggedIn("ent_xingchen");
        // The bulletin is asked for before the home tabs, so once the tabs are in it has answered.
        TestHost.idleUntil(() -> main.findViewById(R.id.tb_nav) != null
                && ((TabLayout) main.findViewById(R.id.tb_nav)).getTabCount() > 0);
        assertTrue(((TabLayout) main.findViewById(R.id.tb_nav)).getTabCount() > 0);
        // The notice request has answered by now, so a missing dialog means there were no notices.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("notice_pop"));
    }

    @Test
    public void aRecreatedMainScreenHandsTheCameraAnswerToItsRestoredHomeTab() {
        MainActivity first = TestHost.startLoggedIn("ent_nishang");
        Bundle saved = new Bundle();
        // Saving and then building a new activity from the bundle reproduces recreation, with the
        // tab fragments restored from state.
        first.onSaveInstanceState(saved);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup(saved).get();

        // Request code 4 with CAMERA granted must reach the restored home tab, which then starts
        // the scanner for a result.
        main.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
