/*
 * Exercises the first login screen in three ways: the consent prompt it opens when no consent is
 * stored, WeChat login, and the test-account login on the same screen. openFromStart reaches the
 * screen through SplashActivity after storing consent, and AccountLoginActivityTest builds on it.
 * The WeChat profile comes from the umeng.wx.* system properties, which last for the whole JVM.
 * That is why an @After step clears them; otherwise a later test would inherit a profile it never
 * set.
 */
package com.quavolor.leaseforzhu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.enter.EnterPriseActivity;
import com.quavolor.leaseforzhu.splash.SplashActivity;
import com.quavolor.leaseforzhu.util.PrivacyPolicyActivity;
import com.quavolor.leaseforzhu.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @After
    public void forgetWechatProfile() {
        System.clearProperty("umeng.wx.unionid");
        System.clearProperty("umeng.wx.name");
    }

    /** The login screen as the start opens it: consent given, no stored user. */
    static LoginActivity openFromStart() {
        // Storing privacy_agreed first keeps the splash from asking for consent, and with no user
        // stored it ends on LoginActivity.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacy_agreed", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(splash::isFinishing);
        return TestHost.opened(LoginActivity.class);
    }

    private static List<UserInfo> storedUsers() {
        return DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
    }

    @Test
    public void withoutConsentTheLoginScreenAsksAndClosesWhenDeclined() {
        // Opened directly with no consent stored, the screen starts PrivacyPolicyActivity for a
        // result as soon as it is set up.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent privacy = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // Returning RESULT_CANCELED stands for declining, and the login screen must finish in
        // answer.
        shadowOf(login).receiveResult(privacy, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatLoginNeedsTheCheckboxThenStoresTheServerUserAndOpensTheEnterprises() {
        LoginActivity login = openFromStart();
        // The click comes before the box is ticked and before any profile is set, so only the
        // consent toast can appear.
        login.findViewById(R.id.iv_login).performClick();
        assertEquals("请勾选并同意服务协议与隐私政策", ShadowToast.getTextOfLatestToast());

        System.setProperty("umeng.wx.unionid", "wx-union-chen");
        System.setProperty("umeng.wx.name", "陈同学");
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        login.findViewById(R.id.iv_login).performClick();
        // Success shows as the login screen finishing. The stored row must then carry exactly the
        // unionid and name set above, plus a non-empty token.
        TestHost.idleUntil(login::isFinishing);

        assertEquals(1, storedUsers().size());
        assertEquals("wx-union-chen", storedUsers().get(0).getUnionID());
        assertEquals("陈同学", storedUsers().get(0).getNickName());
        assertTrue(storedUsers().get(0).getToken().length() > 0);
        assertEquals("wx", SPUtils.getString(login, "last_login_method", ""));
        TestHost.opened(EnterPriseActivity.class);
    }

    @Test
    public void wechatLoginWithoutAWechatProfileShowsTheError() {
        LoginActivity login = openFromStart();
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        login.findViewById(R.id.iv_login).performClick();
        // No profile properties are set in this test, so it waits for any toast rather than for
        // the screen to finish.
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("没有可用的微信账号", ShadowToast.getTextOfLatestToast());
        assertTrue(storedUsers().isEmpty());
    }

    @Test
    public void testLoginChecksTheNameAndPasswordThenLogsIn() {
        LoginActivity login = openFromStart();
        EditText name = login.findViewById(R.id.et_username);
        EditText pwd = login.findViewById(R.id.et_pwd);

        // Checks run in this order: an empty name, then an empty password, then a name other than
        // "test" ("admin"). Each gives its own toast before any request is made.
        login.findViewById(R.id.tv_adminLogin).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        name.setText("test");
        login.findViewById(R.id.tv_adminLogin).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        name.setText("admin");
        pwd.setText("tester-key");
        login.findViewById(R.id.tv_adminLogin).performClick();
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());

        // With the right name but "tester-key" as the password, the server refuses and the screen
        // must stay open.
        name.setText("test");
        login.findViewById(R.id.tv_adminLogin).performClick();
        TestHost.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        pwd.setText("Tester2024");
        login.findViewById(R.id.tv_adminLogin).performClick();
        TestHost.idleUntil(login::isFinishing);

        assertEquals("test", storedUsers().get(0).getNickName());
        assertEquals("13500135000", storedUsers().get(0).getPhone());
        // The typed password must not end up in the stored user's unionID.
        assertFalse("Tester2024".equals(storedUsers().get(0).getUnionID()));
        TestHost.opened(EnterPriseActivity.class);
    }
}
