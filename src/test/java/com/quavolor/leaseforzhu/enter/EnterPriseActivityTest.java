package com.quavolor.leaseforzhu.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.bean.RefreshBean;
import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.splash.SplashActivity;
import com.quavolor.leaseforzhu.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnterPriseActivityTest {
    private final List<RefreshBean> refreshes = new ArrayList<>();

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @Subscribe
    public void onRefresh(RefreshBean refresh) {
        refreshes.add(refresh);
    }

    private static SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(splash::isFinishing);
        return splash;
    }

    private static RecyclerView loadedList(EnterPriseActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_enterprise);
        TestHost.idleUntil(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void choosingAnEnterpriseStoresItAndTheNextStartGoesStraightOn() {
        UserInfo user = new UserInfo();
        user.setUnionID("zhuxiaoming");
        DbCore.getDaoSession().getUserInfoDao().insertInTx(user);
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacy_agreed", true);
        start();
        EnterPriseActivity screen = TestHost.opened(EnterPriseActivity.class);

        RecyclerView list = loadedList(screen);
        assertEquals("星辰舞台服饰", ((TextView) list.getChildAt(1).findViewById(R.id.tv_enterprise_name)).getText().toString());
        list.getChildAt(1).performClick();

        assertEquals("ent_xingchen", SaveData.getEnterprise_id());
        assertEquals("星辰舞台服饰", PreferenceManager.getDefaultSharedPreferences(screen).getString("recent_enterprise_name", ""));
        assertTrue(screen.isFinishing());

        // A new process: the start reads the stored enterprise and does not ask again.
        TestHost.newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start();
        assertEquals("ent_xingchen", SaveData.getEnterprise_id());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next == null || !EnterPriseActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void fromTheSettingsTheChoiceReloadsTheHomeTabsAndGoesBack() {
        EventBus.getDefault().register(this);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterPriseActivity.class).putExtra("fromSetting", true);
            EnterPriseActivity screen = Robolectric.buildActivity(EnterPriseActivity.class, intent).setup().get();
            loadedList(screen).getChildAt(0).performClick();

            assertEquals("ent_nishang", SaveData.getEnterprise_id());
            assertTrue(screen.isFinishing());
            assertEquals(1, refreshes.size());
            assertTrue(refreshes.get(0).isFlag());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
