/*
 * Checks enterprise choice from a cold start. With a stored user and the privacy flag set, the
 * splash screen finishes and leads to the enterprise list. Choosing a row stores the enterprise id
 * and name and closes the list. A second simulated process then starts without opening the list
 * again. start runs SplashActivity through its lifecycle and waits for it to finish, loadedList
 * waits for the two rows, and selectionMark reads a row's check mark.
 */
package com.quavolor.leaseforzhu.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.splash.SplashActivity;
import com.quavolor.leaseforzhu.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnterPriseActivityTest {
    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static SplashActivity start() {
        // setup runs create, start and resume. The splash screen finishes only after its own
        // asynchronous work, hence the wait.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(splash::isFinishing);
        return splash;
    }

    private static RecyclerView loadedList(EnterPriseActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_enterprise);
        // The list counts as loaded only at exactly two children, the number of enterprises
        // served.
        TestHost.idleUntil(() -> list.getChildCount() == 2);
        return list;
    }

    private static int selectionMark(RecyclerView list, int row) {
        // Looks rows up by adapter position rather than child index, so it reads the holder as
        // bound after the click rebinds rows.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_selected).getVisibility();
    }

    @Test
    public void choosingAnEnterpriseStoresItAndTheNextStartGoesStraightOn() {
        UserInfo user = new UserInfo();
        user.setUnionID("zhuxiaoming");
        DbCore.getDaoSession().getUserInfoDao().insertInTx(user);
        // The stored user and the privacy_agreed flag are both set before the splash screen is
        // built.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacy_agreed", true);
        start();
        EnterPriseActivity screen = TestHost.opened(EnterPriseActivity.class);

        RecyclerView list = loadedList(screen);
        assertEquals("星辰舞台服饰", ((TextView) list.getChildAt(1).findViewById(R.id.tv_enterprise_name)).getText().toString());
        list.getChildAt(1).performClick();
        // The selection mark changes only after the rows are rebound, so the test waits for it.
        // Row 0's mark must then be hidden, so only one row is marked.
        TestHost.idleUntil(() -> selectionMark(list, 1) == View.VISIBLE);
        assertEquals(View.VISIBLE, selectionMark(list, 1));
        assertEquals(View.GONE, selectionMark(list, 0));

        assertEquals("ent_xingchen", SaveData.getEnterprise_id());
        assertEquals("星辰舞台服饰", PreferenceManager.getDefaultSharedPreferences(screen).getString("recent_enterprise_name", ""));
        assertTrue(screen.isFinishing());

        // A new process: the start reads the stored enterprise and does not ask again.
        TestHost.newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start();
        assertEquals("ent_xingchen", SaveData.getEnterprise_id());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Passes when nothing was started, or when the started screen is anything but the
        // enterprise list.
        assertTrue(next == null || !EnterPriseActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
