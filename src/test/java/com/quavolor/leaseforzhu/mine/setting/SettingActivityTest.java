/*
 * Drives the settings screen, reached from the mine tab of a MainActivity started logged in.
 * Switching enterprise there must change the home tabs. Logging out must clear the stored user,
 * finish the open screens and leave the next start on the login screen.
 */
package com.quavolor.leaseforzhu.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.MainActivity;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.enter.EnterPriseActivity;
import com.quavolor.leaseforzhu.home.HomeFragmentTest;
import com.quavolor.leaseforzhu.login.LoginActivity;
import com.quavolor.leaseforzhu.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.rl_mine).performClick();
        // The test waits until ll_setting can be found on the main screen before clicking it.
        TestHost.idleUntil(() -> main.findViewById(R.id.ll_setting) != null);
        main.findViewById(R.id.ll_setting).performClick();
        return TestHost.opened(SettingActivity.class);
    }

    @Test
    public void switchingTheEnterpriseFromTheSettingsShowsTheNewCategoriesAtHome() {
        MainActivity main = TestHost.startLoggedIn("ent_xingchen");
        // The ent_xingchen login gives two home tabs, which the switch below must replace.
        assertEquals(List.of("舞台剧", "中世纪"), HomeFragmentTest.tabTitles(main));
        SettingActivity settings = openSettings(main);

        settings.findViewById(R.id.ll_switch_enterprise).performClick();
        EnterPriseActivity enterprises = TestHost.opened(EnterPriseActivity.class);
        RecyclerView list = enterprises.findViewById(R.id.rv_enterprise);
        // Two enterprise rows are expected. The first gives three different tabs, so it is not the
        // current enterprise.
        TestHost.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();

        assertTrue(enterprises.isFinishing());
        // The enterprise screen finishes first, then the wait is on the home tab count reaching 3.
        TestHost.idleUntil(() -> HomeFragmentTest.tabTitles(main).size() == 3);
        assertEquals(List.of("汉服", "唐装", "民国"), HomeFragmentTest.tabTitles(main));
    }

    @Test
    public void loggingOutClearsTheUserClosesEveryScreenAndOpensLoginAlsoAtTheNextStart() {
        MainActivity main = TestHost.startLoggedIn("ent_xingchen");
        SettingActivity settings = openSettings(main);

        settings.findViewById(R.id.ll_exit).performClick();

        // These checks run straight after the click with no idling, so the logout steps must
        // complete within the click itself.
        assertTrue(DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().isEmpty());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        TestHost.opened(LoginActivity.class);

        // A fresh splash with no stored user must end on LoginActivity again.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(splash::isFinishing);
        TestHost.opened(LoginActivity.class);
    }
}
