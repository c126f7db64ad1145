/*
 * Drives the account-and-password login screen under Robolectric, reaching it the way a user does:
 * splash, then the login screen, then its account-login link. openFromLogin and logIn are reused
 * by the register and password-recovery tests, so the view ids and click order they use are shared
 * by those tests too. The tests check three things. Local rules on consent, account and password
 * stop a login before any request. A refused password stores nothing. A good login stores the user
 * and lets the next splash log in again by itself.
 */
package com.quavolor.leaseforzhu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.enter.EnterPriseActivity;
import com.quavolor.leaseforzhu.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    /**
     * Builds on LoginActivityTest.openFromStart, so consent is already stored when this screen
     * opens. TestHost.opened then expects AccountLoginActivity as the screen the click started.
     */
    static AccountLoginActivity openFromLogin() {
        LoginActivity login = LoginActivityTest.openFromStart();
        login.findViewById(R.id.tv_account_login).performClick();
        return TestHost.opened(AccountLoginActivity.class);
    }

    /** Types the account and password, ticks the box and taps login. */
    static void logIn(AccountLoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_privacy)).setChecked(true);
        // The box is ticked before the click, so any failure after this point comes from the
        // account or password rules or from the server, not from consent.
        screen.findViewById(R.id.tv_login).performClick();
    }

    private static List<UserInfo> storedUsers() {
        return DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
    }

    @Test
    public void theAccountAndPasswordRulesComeBeforeAnyRequest() {
        AccountLoginActivity screen = openFromLogin();
        // The first click comes with empty fields and the box unticked, so the consent toast must
        // win over the field checks.
        screen.findViewById(R.id.tv_login).performClick();
        assertEquals("请勾选并同意服务协议与隐私政策", ShadowToast.getTextOfLatestToast());
        // Cases in order: an account with a space, then "a@b", then a password with no uppercase
        // letter. Each expects its own toast, and none may leave a stored user.
        logIn(screen, "zhu xiaoming", "Costume2024");
        assertEquals("请输入有效的账号(邮箱/11位手机号/3-32位用户名)", ShadowToast.getTextOfLatestToast());
        logIn(screen, "a@b", "Costume2024");
        assertEquals("请输入有效的账号(邮箱/11位手机号/3-32位用户名)", ShadowToast.getTextOfLatestToast());
        logIn(screen, "zhuxiaoming", "costume2024");
        assertEquals("密码必须至少8位且包含大写字母", ShadowToast.getTextOfLatestToast());
        assertTrue(storedUsers().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() {
        AccountLoginActivity screen = openFromLogin();
        logIn(screen, "zhuxiaoming", "Costume2025");
        // The screen stays open on a refusal, so the login button becoming enabled again is what
        // marks the request as finished.
        TestHost.idleUntil(() -> screen.findViewById(R.id.tv_login).isEnabled());

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(storedUsers().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loggingInStoresTheUserOpensTheEnterprisesAndTheNextStartLogsInByItself() {
        AccountLoginActivity screen = openFromLogin();
        logIn(screen, "zhuxiaoming", "Costume2024");
        TestHost.idleUntil(screen::isFinishing);

        assertEquals("zhuxiaoming", storedUsers().get(0).getNickName());
        assertEquals("13800138000", storedUsers().get(0).getPhone());
        TestHost.opened(EnterPriseActivity.class);

        // The next start: /v1/Login with the saved password stores the user with an empty
        // unionID, where /v1/ClientLogin would keep the name as a WeChat id.
        String firstToken = storedUsers().get(0).getToken();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(splash::isFinishing);
        assertEquals("", storedUsers().get(0).getUnionID());
        // A different token proves the splash made a fresh login call rather than reusing the
        // stored row unchanged.
        assertFalse(firstToken.equals(storedUsers().get(0).getToken()));
    }
}
