/*
 * Walks through a password reset started from the account-login screen: ask for an SMS code behind
 * a captcha, reset with that code, then prove the old password fails and the new one logs in. The
 * account-login screen stays open underneath, and both login attempts after the reset reuse it.
 */
package com.quavolor.leaseforzhu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.TestHost;
import com.quavolor.leaseforzhu.dao.DbCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordActivityTest {
    private static final String PHONE = "13900139000";

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static void type(RecoverPasswordActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void resettingWithTheSmsCodeReplacesThePassword() {
        AccountLoginActivity accountLogin = AccountLoginActivityTest.openFromLogin();
        accountLogin.findViewById(R.id.tv_forget_pwd).performClick();
        RecoverPasswordActivity screen = TestHost.opened(RecoverPasswordActivity.class);
        TextView getCode = screen.findViewById(R.id.tv_get_code);

        // With no phone typed, the code button only toasts. On this screen the phone goes into
        // et_email.
        getCode.performClick();
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_email, PHONE);
        getCode.performClick();
        // The captcha is answered between the click and the wait. Only after that are the
        // countdown text starting "重发(" and the sent toast awaited.
        TestHost.passCaptcha(screen);
        TestHost.idleUntil(() -> getCode.getText().toString().startsWith("重发("));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_account, "lixiaohong");
        type(screen, R.id.et_code, StubServer.lastSmsCode(PHONE));
        type(screen, R.id.et_new_pwd, "Renewed2024");
        // The confirmation differs from the new password only in letter case, which is enough for
        // the mismatch toast.
        type(screen, R.id.et_new_pwd_confirm, "renewed2024");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_new_pwd_confirm, "Renewed2024");
        screen.findViewById(R.id.tv_confirm).performClick();
        TestHost.idleUntil(screen::isFinishing);
        assertEquals("重置成功，请使用新密码登录", ShadowToast.getTextOfLatestToast());

        // The old password must now be refused. The login button becoming enabled again marks the
        // end of that request.
        AccountLoginActivityTest.logIn(accountLogin, "lixiaohong", "Costume2024");
        TestHost.idleUntil(() -> accountLogin.findViewById(R.id.tv_login).isEnabled());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // The new password must log in, finish the screen and store lixiaohong as the user.
        AccountLoginActivityTest.logIn(accountLogin, "lixiaohong", "Renewed2024");
        TestHost.idleUntil(accountLogin::isFinishing);
        assertEquals("lixiaohong", DbCore.getDaoSession().getUserInfoDao().queryBuilder().list().get(0).getNickName());
        assertTrue(accountLogin.isFinishing());
    }
}
