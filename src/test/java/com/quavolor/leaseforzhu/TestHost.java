package com.quavolor.leaseforzhu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import com.quavolor.leaseforzhu.bean.SaveData;
import com.quavolor.leaseforzhu.splash.SplashActivity;
import com.quavolor.leaseforzhu.util.CaptchaDialog;
import com.quavolor.leaseforzhu.util.PreferenceUtils;
import com.quavolor.leaseforzhu.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: stubs/server, a fresh app process per test, and waiting for answers. */
public final class TestHost {
    private TestHost() {
    }

    /**
     * Starts stubs/server once and makes this test's app a new process: Robolectric creates a new
     * Application per test but keeps static state, so ARouter (initialised once) is pointed at the
     * new Application, and SaveData's enterprise, the home tabs' list cache, FileProvider's
     * folders, EventBus's and LocalBroadcastManager's receivers and the WeChat SDK's cache are cleared as a process restart
     * would.
     */
    public static void newProcess() {
        StubServer.startOnce();
        SaveData.setEnterprise_id("");
        WeChatPlayer.reset();
        try {
            staticField("com.alibaba.android.arouter.launcher._ARouter", "mContext").set(null, RuntimeEnvironment.getApplication());
            ((Map<?, ?>) staticField("com.quavolor.leaseforzhu.home.hometap.HomeTabFragment", "dataCache").get(null)).clear();
            ((Map<?, ?>) staticField("com.quavolor.leaseforzhu.home.hometap.HomeTabFragment", "totalPageCache").get(null)).clear();
            ((Map<?, ?>) staticField("androidx.core.content.FileProvider", "sCache").get(null)).clear();
            staticField("org.greenrobot.eventbus.EventBus", "defaultInstance").set(null, null);
            staticField("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Field staticField(String type, String name) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The start of a user who logged in with an account before and chose the enterprise: the
     * start logs in again through stubs/server and opens the main screen.
     */
    public static MainActivity startLoggedIn(String enterpriseId) {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.putBoolean(app, "privacy_agreed", true);
        SPUtils.putString(app, "last_login_method", "account");
        SPUtils.putString(app, "account_login_username", "zhuxiaoming");
        SPUtils.putString(app, "account_login_password", "Costume2024");
        PreferenceUtils.setPrefString(app, "recent_enterprise_id", enterpriseId);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(splash::isFinishing);
        return opened(MainActivity.class);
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

    /**
     * Runs step with the network down: each request that the app makes meanwhile goes to a closed
     * local port (as its proxy) and is refused, as when the phone has no signal.
     */
    public static void offline(Runnable step) {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed));
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(nowhere);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(online);
        }
    }

    /** Opens the screen that the app started last (by class or by route), as Android would. */
    public static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows that a list shows, not counting the load-more footer. */
    public static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int rows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != RecyclerAdapterWithHF.TYPE_FOOTER) rows++;
        }
        return rows;
    }

    /** Drags a finger down over a pull-to-refresh layout, far past its header, and lets go. */
    public static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 900; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** The view under root that shows text, such as a button built in code. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
