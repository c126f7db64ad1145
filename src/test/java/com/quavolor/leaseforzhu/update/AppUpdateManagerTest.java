/*
 * Checks the in-app update flow under Robolectric while system property stubserver.appVersion is
 * 100, set before each test and cleared after it. Logging in brings up the update dialog titled
 * with version 1.0.100. Without WiFi, a "继续更新" confirmation comes before the download; with WiFi,
 * it does not. Either way, an ACTION_VIEW install page starts.
 */
package com.quavolor.leaseforzhu.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import com.quavolor.leaseforzhu.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    @Before
    public void offerVersion100() {
        TestHost.newProcess();
        System.setProperty("stubserver.appVersion", "100");
    }

    @After
    public void offerNoUpdate() {
        System.clearProperty("stubserver.appVersion");
    }

    /** The latest dialog's button that reads text, once that dialog shows it. */
    private static View button(String text) {
        // Waits until the latest dialog shows the text, because a click can replace that dialog
        // with a new one; each call looks up the latest dialog again.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog with " + text, dialog);
        return TestHost.withText(dialog.getWindow().getDecorView(), text);
    }

    private static Intent installPage() {
        // Waits for any started activity, then takes it from the queue, so each call consumes one
        // started intent.
        TestHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void offWifiTheTipAsksFirstThenTheApkDownloadsAndTheInstallPageOpens() {
        TestHost.startLoggedIn("ent_xingchen");
        assertNotNull(button("发现新版本 1.0.100"));
        button("立即更新").performClick();
        button("继续更新").performClick();

        assertEquals(Intent.ACTION_VIEW, installPage().getAction());
    }

    @Test
    public void onWifiUpdateDownloadsWithoutTheTip() {
        // Before login, the active network's capabilities are set to WiFi through shadows, so the
        // update check finds WiFi.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);

        TestHost.startLoggedIn("ent_xingchen");
        button("立即更新").performClick();

        assertEquals(Intent.ACTION_VIEW, installPage().getAction());
        // On WiFi, the latest dialog holds no "继续更新" button, so no confirmation step appeared.
        assertNull(TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续更新"));
    }
}
