package com.quavolor.leaseforzhu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.util.CaptchaDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: stubs/server, a fresh app process per test, and waiting for answers. */
public final class TestHost {
    private TestHost() {
    }

    /**
     * Starts stubs/server once and makes this test's app a new process: Robolectric creates a new
     * Application per test but keeps static state, so ARouter (initialised once) is pointed at the
     * new Application and SaveData's in-memory enterprise is cleared as a process restart would.
     */
    public static void newProcess() {
        StubServer.startOnce();
        SaveData.setEnterprise_id("");
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers from stubs/server come back on the main looper, which Robolectric pauses: runs it,
     * 20 ms of the app's clock at a time (so views lay out), until done or 10 s have passed.
     */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the screen that the app started last (by class or by route), as Android would. */
    public static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Reads the picture captcha that the open CaptchaDialog loaded and confirms it. */
    public static void passCaptcha(FragmentActivity activity) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CaptchaDialog") != null);
        CaptchaDialog dialog = (CaptchaDialog) activity.getSupportFragmentManager().findFragmentByTag("CaptchaDialog");
        assertNotNull("no captcha dialog", dialog);
        idleUntil(() -> dialog.currentImageCapBean != null);
        String code = StubServer.captchaCode(dialog.currentImageCapBean.getData().getCaptchaKey());
        ((EditText) dialog.getDialog().findViewById(R.id.captcha_input)).setText(code);
        dialog.getDialog().findViewById(R.id.confirm_button).performClick();
    }
}
