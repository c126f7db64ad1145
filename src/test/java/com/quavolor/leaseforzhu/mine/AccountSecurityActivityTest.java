/*
 * Checks phone binding for a WeChat user who has no phone. The account-security screen shows its
 * unverified view, a wrong SMS code is refused, and the right one stores the phone, which the next
 * start's login keeps. startAsWechatUserWithoutPhone puts a user with only a unionID and nickname
 * in the local database and lets the splash log that user in.
 */
package com.quavolor.leaseforzhu.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {
    private static final String PHONE = "13600136000";

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static UserInfo storedUser() {
        // Reads the first stored row, so it assumes at least one user is stored.
        return DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().get(0);
    }

    /** A WeChat user with no phone, logged in on the server by the start. */
    private static void startAsWechatUserWithoutPhone() {
        // Only unionID and nickname are set. After the splash the phone reads as "", as checked
        // right below.
        UserInfo user = new UserInfo();
        user.setUnionID("wx-union-bind");
        user.setNickName("绑定用户");
        DbCore.getDaoSession().getUserInfoDao().insertInTx(user);
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "privacy_agreed", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(splash::isFinishing);
    }

    @Test
    public void bindingAPhoneWithTheSmsCodeStoresItForTheUser() {
        startAsWechatUserWithoutPhone();
        assertEquals("", storedUser().getPhone());

        // The screen is opened by its ARouter path rather than through the app's menus.
        ARouter.getInstance().build("/mine/AccountSecurityActivity").navigation();
        AccountSecurityActivity screen = TestHost.opened(AccountSecurityActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unverified_view).getVisibility());

        ((EditText) screen.findViewById(R.id.phone_number_input)).setText(PHONE);
        screen.findViewById(R.id.get_verification_code_button).performClick();
        TestHost.passCaptcha(screen);
        TestHost.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.verification_code_input)).setText("000000");
        screen.findViewById(R.id.submit_button).performClick();
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast().equals("验证码错误或已过期"));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.verification_code_input)).setText(StubServer.lastSmsCode(PHONE));
        screen.findViewById(R.id.submit_button).performClick();
        TestHost.idleUntil(screen::isFinishing);
        assertEquals(PHONE, storedUser().getPhone());

        // The server keeps it: the next start's login answers the bound phone.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil(splash::isFinishing);
        // The row is read again after the splash's login replaced it.
        assertEquals(PHONE, storedUser().getPhone());
    }
}
