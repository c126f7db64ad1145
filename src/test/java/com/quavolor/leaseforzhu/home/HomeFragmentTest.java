/*
 * Tests the home screen hosted by MainActivity for a logged-in user. It covers category tabs per
 * enterprise, per-tab costume lists with paging and pull-to-refresh, an enterprise the server
 * lacks, and an expired token. It also covers the scan button's permission prompts and the scanner
 * result, the customer service QR dialog, and switching enterprise. Helpers read the tab titles,
 * select a ViewPager page and return its list, find a row by title, and pick an enterprise through
 * EnterPriseActivity. Permission prompts are answered by hand: answer takes the next started
 * request intent, feeds a result back to MainActivity and idles the main looper.
 */
package com.quavolor.leaseforzhu.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavolor.leaseforzhu.MainActivity;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.detail.DetailActivity;
import com.quavolor.leaseforzhu.enter.EnterPriseActivity;
import com.quavolor.leaseforzhu.home.adapter.TabFragmentAdapter;
import com.quavolor.leaseforzhu.home.hometap.HomeTabFragment;
import com.quavolor.leaseforzhu.login.LoginActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    public static List<String> tabTitles(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tb_nav);
        // Waits for at least one tab before reading every tab's text in order. It therefore cannot
        // confirm an empty tab bar, and the missing-enterprise test reads getTabCount directly.
        TestHost.idleUntil(() -> tabs.getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    private static RecyclerView costumes(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.vp_home);
        pager.setCurrentItem(tab, false);
        // The page fragment comes from the adapter's getItem for the tab. Its view is null until
        // the pager attaches it, hence the wait.
        HomeTabFragment page = (HomeTabFragment) ((TabFragmentAdapter) pager.getAdapter()).getItem(tab);
        TestHost.idleUntil(() -> page.getView() != null);
        return page.getView().findViewById(R.id.rv_album);
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.home_pop_item_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test at once instead of returning null, so callers first wait
        // until the list holds the expected number of rows.
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void chooseEnterprise(MainActivity main, int row) {
        main.findViewById(R.id.tv_changeEnterprise).performClick();
        RecyclerView list = TestHost.opened(EnterPriseActivity.class).findViewById(R.id.rv_enterprise);
        // The enterprise list serves two rows. Row 1 is the one EnterPriseActivityTest shows
        // storing ent_xingchen, and its categories appear in the paging and switching tests.
        TestHost.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(row).performClick();
    }

    /** Runs the app for about two seconds, for steps after which nothing should change. */
    private static void idleAWhile() {
        // The one-element array lets the lambda update its counter. The condition first holds on
        // the 51st check, so about 50 idle steps run.
        int[] steps = {0};
        TestHost.idleUntil(() -> ++steps[0] > 50);
    }

    @Test
    public void theTabsAreTheEnterprisesCategoriesAndEachListsItsCostumes() {
        MainActivity main = TestHost.startLoggedIn("ent_nishang");
        assertEquals(List.of("汉服", "唐装", "民国"), tabTitles(main));

        RecyclerView hanfu = costumes(main, 0);
        TestHost.idleUntil(() -> hanfu.getChildCount() == 3);
        View priced = row(hanfu, "素锦齐胸襦裙");
        assertEquals("5", text(priced, R.id.tv_inventory_count));
        assertEquals("120", text(priced, R.id.tv_price_count));
        View unpriced = row(hanfu, "织金马面裙");
        assertEquals("暂无", text(unpriced, R.id.tv_price_count));
        assertEquals(View.GONE, unpriced.findViewById(R.id.tv_price_unit).getVisibility());

        RecyclerView minguo = costumes(main, 2);
        TestHost.idleUntil(() -> minguo.getChildCount() == 1);
        assertEquals("0", text(row(minguo, "白色学生装"), R.id.tv_inventory_count));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageAndPullingDownReloadsTheFirst() {
        MainActivity main = TestHost.startLoggedIn("ent_xingchen");
        assertEquals(List.of("舞台剧", "中世纪"), tabTitles(main));
        RecyclerView medieval = costumes(main, 1);
        // The first page of this category has 100 rows. Scrolling to position 100, one past the
        // last row, asks for the next page, which adds 20 rows for 120.
        TestHost.idleUntil(() -> TestHost.rows(medieval) == 100);
        assertEquals(100, TestHost.rows(medieval));

        medieval.scrollToPosition(100);
        TestHost.idleUntil(() -> TestHost.rows(medieval) == 120);
        assertEquals(120, TestHost.rows(medieval));

        // Choosing the same enterprise again rebuilds the tabs from the cache, which holds both pages.
        TabFragmentAdapter pages = (TabFragmentAdapter) ((ViewPager) main.findViewById(R.id.vp_home)).getAdapter();
        Fragment before = pages.getItem(1);
        chooseEnterprise(main, 1);
        // getItem returns a new fragment once the tabs are rebuilt, so a change of identity marks
        // the rebuild.
        TestHost.idleUntil(() -> pages.getItem(1) != before);
        RecyclerView cached = costumes(main, 1);
        cached.scrollToPosition(120);
        // The cache already holds both pages, so scrolling to the end must load nothing. After
        // idling there are still 120 rows, not 140.
        idleAWhile();
        assertEquals(120, TestHost.rows(cached));

        // The list's parent is the refresh layout that pullDown drags.
        View refresh = (View) cached.getParent();
        cached.scrollToPosition(0);
        // A pull only refreshes from the top, so the test waits until the list can no longer
        // scroll up.
        TestHost.idleUntil(() -> !cached.canScrollVertically(-1));
        TestHost.pullDown(refresh);
        // The refresh replaces both pages with the first page alone, so 120 rows become 100.
        TestHost.idleUntil(() -> TestHost.rows(cached) == 100);
        assertEquals(100, TestHost.rows(cached));
    }

    @Test
    public void anEnterpriseTheServerNoLongerHasLeavesHomeWithoutTabs() {
        List<Throwable> crashes = new ArrayList<>(); // what a phone would crash on
        // RxJava hands errors that reach no subscriber to this handler, so collecting them lets
        // the test assert there are none. The finally restores the default handling for later
        // tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            MainActivity main = TestHost.startLoggedIn("ent_closed");
            idleAWhile();
            assertEquals(List.of(), crashes);
            assertEquals(0, ((TabLayout) main.findViewById(R.id.tb_nav)).getTabCount());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void anExpiredTokenOpensTheLoginScreen() {
        UserInfo user = new UserInfo();
        user.setUnionID("zhuxiaoming");
        user.setToken("expired-token");
        DbCore.getDaoSession().getUserInfoDao().insertInTx(user);
        // Only a user with this token and a chosen enterprise are stored, and MainActivity is
        // built directly instead of through startLoggedIn.
        SaveData.setEnterprise_id("ent_nishang");

        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until some activity start is queued, then checks both the toast and that the
        // queued screen is LoginActivity.
        TestHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        TestHost.opened(LoginActivity.class);
    }

    @Test
    public void scanningWithTheCameraAllowedOpensTheScannerAndItsCodeTheDetail() {
        // All three permissions are granted up front, so no prompt appears and the tap goes
        // straight to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = TestHost.startLoggedIn("ent_nishang");
        TestHost.idleUntil(() -> main.findViewById(R.id.iv_scan) != null);

        main.findViewById(R.id.iv_scan).performClick();
        // The scanner is started for a result with a zxingConfig extra. This intent is kept to
        // route the result back later.
        Intent scan = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertTrue(scan.getSerializableExtra("zxingConfig") != null);
        CaptureActivity scanner = TestHost.opened(CaptureActivity.class);
        View screen = scanner.findViewById(android.R.id.content);
        ((EditText) TestHost.withText(screen, "")).setText("https://shop.example/costume?id=cos_h01");
        TestHost.withText(screen, "确定").performClick();
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver activity results by itself. Passing the scanner's result
        // code and intent to main lets it read the code and open the detail for cos_h01.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        DetailActivity detail = TestHost.opened(DetailActivity.class);
        assertEquals("cos_h01", detail.getIntent().getStringExtra("cosId"));
    }

    /** Answers the permission dialog that the screen opened last; alsoGranted come with it, as a group. */
    private static void answer(MainActivity main, boolean granted, String... alsoGranted) {
        // getNextStartedActivity removes the prompt intent from the queue, so each call to answer
        // reads the prompt after the previous one.
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String[] asked = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (granted) {
            // The asked permissions become granted only on a yes. alsoGranted are granted either
            // way, as permissions granted together with the asked one.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(alsoGranted);
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        // Idling runs the screen's permission callback, which may start the next prompt.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void scanningAsksForEachPermissionAndOpensTheScannerOnlyWhenAllAreGranted() {
        MainActivity main = TestHost.startLoggedIn("ent_nishang");
        TestHost.idleUntil(() -> main.findViewById(R.id.iv_scan) != null);

        main.findViewById(R.id.iv_scan).performClick();
        // Three prompts come, one per answer. Denying the first and granting the other two leaves
        // the scanner unopened with the permission toast, and nothing else is started.
        answer(main, false);
        answer(main, true);
        answer(main, true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("权限不足,请检查权限", ShadowToast.getTextOfLatestToast());

        // Revokes the two storage permissions, so the next tap has to ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.iv_scan).performClick();
        answer(main, true);
        // Granting WRITE_EXTERNAL_STORAGE along with the second answer leaves nothing to ask, so
        // only two prompts come before the scanner opens.
        answer(main, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestHost.opened(CaptureActivity.class);
    }

    @Test
    public void customerServiceShowsTheChosenEnterprisesQrCode() {
        MainActivity main = TestHost.startLoggedIn("ent_nishang");
        TestHost.idleUntil(() -> main.findViewById(R.id.ll_kf_wx) != null);
        main.findViewById(R.id.ll_kf_wx).performClick();
        TestHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("wx_pop") != null);
        DialogFragment qr = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("wx_pop");
        // The QR dialog gets its image address in the json argument, which ends with the chosen
        // enterprise's path. No activity is started.
        assertTrue(qr.requireArguments().getString("json").endsWith("/img/kf_nishang.png"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void switchingTheEnterpriseFromHomeShowsTheNewCategories() {
        MainActivity main = TestHost.startLoggedIn("ent_nishang");
        assertEquals(List.of("汉服", "唐装", "民国"), tabTitles(main));

        // Home's view is rebuilt (detached and attached again) and still follows the switch.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0_fragmentTag");
        // Detaching and attaching with commitNow rebuilds home's view synchronously, and the tabs
        // must come back the same.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(List.of("汉服", "唐装", "民国"), tabTitles(main));

        chooseEnterprise(main, 1);
        // Choosing row 1 replaces the tabs with that enterprise's two categories.
        TestHost.idleUntil(() -> tabTitles(main).equals(List.of("舞台剧", "中世纪")));
        assertEquals(List.of("舞台剧", "中世纪"), tabTitles(main));
    }
}
