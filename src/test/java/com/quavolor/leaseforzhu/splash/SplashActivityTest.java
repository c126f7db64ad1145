/*
 * Tests the launch screen under Robolectric: first-start privacy consent through
 * PrivacyPolicyActivity and its result, and the automatic login that follows agreement. That login
 * uses either a stored UserInfo row or an account login saved in SPUtils. answerPrivacy plays out
 * the privacy round trip by hand. startAgreed presets the "privacy_agreed" flag and waits until
 * the splash finishes.
 */
package com.quavolor.leaseforzhu.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.login.LoginActivity;
import com.quavolor.leaseforzhu.util.PrivacyPolicyActivity;
import com.quavolor.leaseforzhu.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<UserInfo> storedUsers() {
        return DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
    }

    /** Opens the launcher screen, answers the privacy screen it opens, and returns the splash. */
    private static SplashActivity answerPrivacy(int button) {
        // The splash starts PrivacyPolicyActivity for a result. The helper builds that activity
        // from the same intent, clicks the given button, and checks that it finishes. It then
        // hands the policy's result code and intent back to the splash with receiveResult, because
        // the two separately built activities are not linked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent privacy = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        policy.findViewById(button).performClick();
        assertTrue(policy.isFinishing());
        shadowOf(splash).receiveResult(privacy, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        return splash;
    }

    private static SplashActivity startAgreed() {
        // The consent flag is stored before the splash is built, so these tests start with the
        // privacy step already answered.
        SPUtils.putBoolean(context(), "privacy_agreed", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(splash::isFinishing);
        return splash;
    }

    @Test
    public void firstStartAgreeingSavesConsentAndGoesOn() {
        SplashActivity splash = answerPrivacy(R.id.btn_agree);
        assertTrue(SPUtils.getBoolean(context(), "privacy_agreed", false));
        // With no stored user the start goes on to the login route and closes.
        assertTrue(splash.isFinishing());
        TestHost.opened(LoginActivity.class);
    }

    @Test
    public void firstStartDecliningClosesTheApp() {
        // Declining leaves the flag unset (the default false is returned) and still finishes the
        // splash.
        SplashActivity splash = answerPrivacy(R.id.btn_disagree);
        assertFalse(SPUtils.getBoolean(context(), "privacy_agreed", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedWechatUserLogsInThroughClientLogin() {
        // A stored user whose token is "stale-token" is logged in again on start. Afterwards the
        // table still holds one row with the same union ID, its token is replaced by a non-empty
        // new value, and its phone field is filled in.
        UserInfo stored = new UserInfo();
        stored.setUnionID("zhuxiaoming");
        stored.setNickName("小明");
        stored.setAvatarUrl("");
        stored.setToken("stale-token");
        DbCore.getDaoSession().getUserInfoDao().insertInTx(stored);

        startAgreed();

        List<UserInfo> users = storedUsers();
        assertEquals(1, users.size());
        assertEquals("zhuxiaoming", users.get(0).getUnionID());
        assertNotEquals("stale-token", users.get(0).getToken());
        assertFalse(users.get(0).getToken().isEmpty());
        assertEquals("13800138000", users.get(0).getPhone());
    }

    @Test
    public void storedAccountWithWrongPasswordShowsTheServerMessageAndKeepsNoUser() {
        // The saved method "account" makes the splash log in with the stored username and
        // password. A wrong password shows the server's message as the latest toast and stores no
        // user.
        SPUtils.putString(context(), "last_login_method", "account");
        SPUtils.putString(context(), "account_login_username", "zhuxiaoming");
        SPUtils.putString(context(), "account_login_password", "Wrong-pass1");

        startAgreed();

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(storedUsers().isEmpty());
    }
}
