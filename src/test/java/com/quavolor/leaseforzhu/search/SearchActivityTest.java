/*
 * Drives the search screen under Robolectric, entering through the home screen's search bar, and
 * checks keyword results, paging, pull to refresh, opening the detail screen, the empty view,
 * search history and the filter panel. Small helpers open the screen, submit a keyword, and read
 * rows, names or history tags back from the views. Each test then waits with TestHost.idleUntil
 * for an expected row count or list of names before it asserts. Stored history is read back
 * through DbCore's DAO session, and each test starts from TestHost.newProcess() in the @Before
 * method.
 */
package com.quavolor.leaseforzhu.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.MainActivity;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.bean.CostumeBean;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.detail.DetailActivity;
import com.quavolor.leaseforzhu.search.adapter.MoreSearchAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    /**
     * Waits until the home screen has its ll_search view before clicking it, since clicking
     * earlier would call performClick on null; returns the SearchActivity that the click opened,
     * as reported by TestHost.opened.
     */
    private static SearchActivity openFromHome(String enterpriseId) {
        MainActivity main = TestHost.startLoggedIn(enterpriseId);
        TestHost.idleUntil(() -> main.findViewById(R.id.ll_search) != null);
        main.findViewById(R.id.ll_search).performClick();
        return TestHost.opened(SearchActivity.class);
    }

    /**
     * Submits by setting the text and sending only an Enter key-down event to the box; no key-up
     * is sent.
     */
    private static void search(SearchActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.activity_search_content_et);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static RecyclerView results(SearchActivity screen) {
        return screen.findViewById(R.id.rv_album);
    }

    private static int count(SearchActivity screen) {
        return TestHost.rows(results(screen));
    }

    /**
     * Reads only the children currently attached to the RecyclerView, so it lists laid-out rows
     * rather than everything in the adapter; children without a home_pop_item_title view are
     * skipped.
     */
    private static List<String> names(SearchActivity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = results(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.home_pop_item_title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    /**
     * Casts every child of the flow layout to TextView, so a child of any other type would throw
     * ClassCastException.
     */
    private static List<String> historyTags(SearchActivity screen) {
        ViewGroup tags = screen.findViewById(R.id.search_history_flowlayout);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            words.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** Taps the filter chip that reads text in the open filter panel. */
    private static void chip(SearchActivity screen, String text) {
        // Waits until the text appears inside the panel, then clicks the text view's parent rather
        // than the TextView itself.
        View panel = screen.findViewById(R.id.rl_search_more);
        TestHost.idleUntil(() -> TestHost.withText(panel, text) != null);
        ((View) TestHost.withText(panel, text).getParent()).performClick();
    }

    @Test
    public void aKeywordListsItsResultsPagesRefreshesAndOpensTheDetail() {
        // With enterprise "ent_xingchen", the keyword "骑士" fills a first page of 100 rows.
        SearchActivity screen = openFromHome("ent_xingchen");
        search(screen, "骑士");
        TestHost.idleUntil(() -> count(screen) == 100);
        assertEquals(100, count(screen));

        // Scrolling to position 100, one past the last of the 100 rows, reaches the bottom and
        // loads another page, so the total becomes 120, which is 20 more rows.
        results(screen).scrollToPosition(100);
        TestHost.idleUntil(() -> count(screen) == 120);
        assertEquals(120, count(screen));

        View refresh = screen.findViewById(R.id.hfrl_album);
        // The list is first brought to its top, and the pull starts only once it can no longer
        // scroll up.
        results(screen).scrollToPosition(0);
        TestHost.idleUntil(() -> !results(screen).canScrollVertically(-1));
        TestHost.pullDown(refresh);
        // The refresh replaces the 120 rows with a single first page of 100.
        TestHost.idleUntil(() -> count(screen) == 100);
        assertEquals(100, count(screen));

        // Clicks ll_pop_item in the first row, then waits for tv_name to be filled before checking
        // the name prefix, because the detail screen fills that field after it opens.
        results(screen).getChildAt(0).findViewById(R.id.ll_pop_item).performClick();
        DetailActivity detail = TestHost.opened(DetailActivity.class);
        TestHost.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        assertTrue(((TextView) detail.findViewById(R.id.tv_name)).getText().toString().startsWith("骑士锁甲套装"));
    }

    @Test
    public void aKeywordWithoutMatchesShowsTheEmptyView() {
        // With "ent_nishang", the keyword "宇航服" matches nothing: rl_no_data becomes visible and
        // the list has zero rows.
        SearchActivity screen = openFromHome("ent_nishang");
        search(screen, "宇航服");
        TestHost.idleUntil(() -> screen.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(0, count(screen));
    }

    @Test
    public void eachKeywordIsRecordedOnceATagSearchesAgainAndClearRemovesThem() {
        SearchActivity screen = openFromHome("ent_nishang");
        // Three searches with "裙" repeated leave two tags and two stored history rows, so a
        // repeated keyword is recorded only once; tag order is not checked, since containsAll is
        // used.
        search(screen, "裙");
        search(screen, "唐装");
        search(screen, "裙");
        TestHost.idleUntil(() -> historyTags(screen).size() == 2);
        assertEquals(2, historyTags(screen).size());
        assertTrue(historyTags(screen).containsAll(List.of("裙", "唐装")));
        assertEquals(2, DbCore.getDaoSession().getSearchHistoryBeanDao().queryBuilder().list().size());

        // Tapping the "唐装" tag runs that search again, and exactly one row comes back.
        TestHost.withText(screen.findViewById(R.id.search_history_flowlayout), "唐装").performClick();
        TestHost.idleUntil(() -> names(screen).equals(List.of("金线对襟唐装")));
        assertEquals(List.of("金线对襟唐装"), names(screen));

        // Both checks run right after the click with no wait, so the layout hides and the table
        // empties during the click itself.
        screen.findViewById(R.id.delete_history_iv).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.search_history_layout).getVisibility());
        assertTrue(DbCore.getDaoSession().getSearchHistoryBeanDao().queryBuilder().list().isEmpty());
    }

    @Test
    public void theCategoryTagsAndStockRangeNarrowTheResultsAndResetClearsThem() {
        SearchActivity screen = openFromHome("ent_nishang");
        // iv_more opens the filter panel. Choosing "汉服" and "金色" and then confirming leaves a
        // single row.
        screen.findViewById(R.id.iv_more).performClick();
        chip(screen, "汉服");
        chip(screen, "金色");
        screen.findViewById(R.id.tv_confirm).performClick();
        TestHost.idleUntil(() -> names(screen).equals(List.of("织金马面裙")));
        assertEquals(List.of("织金马面裙"), names(screen));

        screen.findViewById(R.id.iv_more).performClick();
        // Reset comes first so that the earlier "汉服" chip does not stay chosen next to "金色" and
        // the minimum stock of 5.
        screen.findViewById(R.id.tv_reset).performClick();
        chip(screen, "金色");
        View panel = screen.findViewById(R.id.rl_search_more);
        TestHost.idleUntil(() -> panel.findViewById(R.id.et_min_num) != null);
        ((EditText) panel.findViewById(R.id.et_min_num)).setText("5");
        screen.findViewById(R.id.tv_confirm).performClick();
        TestHost.idleUntil(() -> names(screen).equals(List.of("金线对襟唐装")));
        assertEquals(List.of("金线对襟唐装"), names(screen));

        screen.findViewById(R.id.iv_more).performClick();
        screen.findViewById(R.id.tv_reset).performClick();
        screen.findViewById(R.id.tv_confirm).performClick();
        // Confirming with everything reset gives 5 rows.
        TestHost.idleUntil(() -> count(screen) == 5);
        assertEquals(5, count(screen));

        screen.findViewById(R.id.iv_more).performClick();
        // The expected two rows match "金色" alone, so the second tap on "汉服" deselects it.
        chip(screen, "汉服");
        chip(screen, "金色");
        chip(screen, "汉服");
        screen.findViewById(R.id.tv_confirm).performClick();
        TestHost.idleUntil(() -> count(screen) == 2);
        assertEquals(List.of("织金马面裙", "金线对襟唐装"), names(screen));

        screen.findViewById(R.id.iv_more).performClick();
        screen.findViewById(R.id.tv_reset).performClick();
        // A one-element array lets the lambda count calls, because a lambda can only capture an
        // effectively final local. The listener is attached after the reset, so the single edit of
        // et_min_num to "3" must fire exactly one inventory change.
        int[] changes = {0};
        ((MoreSearchAdapter) ((RecyclerView) panel).getAdapter()).setOnInventoryChangeListener((min, max) -> changes[0]++);
        ((EditText) panel.findViewById(R.id.et_min_num)).setText("3");
        assertEquals(1, changes[0]);
    }

    @Test
    public void aFailedPageANewSearchAndAnswersWithoutDataKeepThePagesComing() {
        SearchActivity screen = openFromHome("ent_xingchen");
        search(screen, "骑士");
        TestHost.idleUntil(() -> count(screen) == 100);
        // While offline, reaching the bottom makes the next-page load fail. The wait ends once
        // SearchPresenter logs a message starting with "onError".
        TestHost.offline(() -> {
            results(screen).scrollToPosition(100);
            TestHost.idleUntil(() -> ShadowLog.getLogsForTag("SearchPresenter").stream().anyMatch(l -> l.msg.startsWith("onError")));
        });
        // After the failure, the footer must show "点击加载更多". Clicking it online retries the load
        // and brings the total to 120.
        View more = TestHost.withText(results(screen), "点击加载更多");
        assertTrue("the footer offers no new try", more != null);
        more.performClick();
        TestHost.idleUntil(() -> count(screen) == 120);
        assertEquals(120, count(screen));

        // A fresh search for the same keyword drops back to 100 rows, and scrolling to the bottom
        // still loads the next page, so the earlier failure did not stop paging.
        results(screen).scrollToPosition(0);
        search(screen, "骑士");
        TestHost.idleUntil(() -> count(screen) == 100);
        results(screen).scrollToPosition(100);
        TestHost.idleUntil(() -> count(screen) == 120);
        assertEquals(120, count(screen));

        // A CostumeBean with XTotal 0 is passed straight to the callbacks. onSearchSuccessMore
        // leaves all 120 rows in place, while onSearchSuccess clears the list and shows
        // rl_no_data, both checked without waiting.
        CostumeBean noData = new CostumeBean();
        noData.setXTotal(0);
        screen.onSearchSuccessMore(noData);
        assertEquals(120, count(screen));
        screen.onSearchSuccess(noData);
        assertEquals(0, count(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_no_data).getVisibility());
    }
}
