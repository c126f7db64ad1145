/*
 * Covers registration: the phone check before an SMS code, the captcha, the resend countdown,
 * password confirmation, and that the new account can log in. A second test cancels the first
 * captcha at once and asks again, and it records any exception that reaches the thread's handler.
 * The third test shows a phone already in use being refused when the code is asked for, with the
 * code button left as it was.
 */
package com.quavolor.leaseforzhu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.bean.UserInfo;
import com.quavolor.leaseforzhu.dao.DbCore;
import com.quavolor.leaseforzhu.util.CaptchaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13700137000";

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static RegisterActivity openFromAccountLogin() {
        AccountLoginActivityTest.openFromLogin().findViewById(R.id.tv_register).performClick();
        return TestHost.opened(RegisterActivity.class);
    }

    private static void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registeringWithTheSmsCodeMakesAnAccountThatLogsIn() {
        RegisterActivity screen = openFromAccountLogin();
        TextView getCode = screen.findViewById(R.id.tv_get_code);

        // "12345" has five digits, so the phone check refuses it at once, with no captcha shown.
        type(screen, R.id.et_phone, "12345");
        getCode.performClick();
        assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_phone, PHONE);
        getCode.performClick();
        TestHost.passCaptcha(screen);
        TestHost.idleUntil(() -> getCode.getText().toString().startsWith("重发("));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
        // Advancing the main looper by 61 seconds runs out the countdown, after which the button's
        // text and enabled state must be back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(screen, R.id.et_account, "wangxiaohua");
        type(screen, R.id.et_pwd, "Register2024");
        // The two passwords differ, so registration stops at the mismatch toast even though the
        // code and consent are valid.
        type(screen, R.id.et_pwd_confirm, "Register2025");
        type(screen, R.id.et_code, StubServer.lastSmsCode(PHONE));
        ((CheckBox) screen.findViewById(R.id.cb_privacy)).setChecked(true);
        screen.findViewById(R.id.tv_register_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_pwd_confirm, "Register2024");
        screen.findViewById(R.id.tv_register_btn).performClick();
        TestHost.idleUntil(screen::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

        // After registering, the screen finishes and AccountLoginActivity is expected next; the
        // new credentials must log in there.
        AccountLoginActivity login = TestHost.opened(AccountLoginActivity.class);
        AccountLoginActivityTest.logIn(login, "wangxiaohua", "Register2024");
        TestHost.idleUntil(login::isFinishing);
        List<UserInfo> users = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
        assertEquals("wangxiaohua", users.get(0).getNickName());
        assertEquals(PHONE, users.get(0).getPhone());
    }

    @Test
    public void aCaptchaCancelledBeforeItsPictureArrivesCanBeAskedForAgain() {
        RegisterActivity screen = openFromAccountLogin();
        TextView getCode = screen.findViewById(R.id.tv_get_code);
        type(screen, R.id.et_phone, "13700137011");
        // An exception that reaches the main thread's handler would end the app on a phone.
        Throwable[] crash = {null};
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            getCode.performClick();
            // executePendingTransactions makes the dialog fragment present before it is looked up
            // by its "CaptchaDialog" tag.
            screen.getSupportFragmentManager().executePendingTransactions();
            CaptchaDialog first = (CaptchaDialog) screen.getSupportFragmentManager().findFragmentByTag("CaptchaDialog");
            // The dialog is cancelled straight away, without idling the looper in between, which
            // is the case the test name describes.
            first.getDialog().findViewById(R.id.cancel_button).performClick();
            screen.getSupportFragmentManager().executePendingTransactions();

            getCode.performClick();
            TestHost.passCaptcha(screen);
            TestHost.idleUntil(() -> getCode.getText().toString().startsWith("重发("));
        } finally {
            // The finally block removes the recording handler even when a step fails, so it does
            // not stay on the thread for later tests.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNull(crash[0]);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTakenPhoneIsRefusedWhenTheCodeIsAskedFor() {
        RegisterActivity screen = openFromAccountLogin();
        TextView getCode = screen.findViewById(R.id.tv_get_code);

        // 13800138000 is the phone that AccountLoginActivityTest finds on the zhuxiaoming account.
        type(screen, R.id.et_phone, "13800138000");
        getCode.performClick();
        TestHost.passCaptcha(screen);
        // The button becoming enabled again with its default text shows that no countdown was
        // started.
        TestHost.idleUntil(() -> getCode.isEnabled());

        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", getCode.getText().toString());
    }
}
