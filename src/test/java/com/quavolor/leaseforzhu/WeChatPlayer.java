package com.quavolor.leaseforzhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;


/**
 * Plays the WeChat app's part in tests, with the real WeChat SDK on both sides: {@link #install()}
 * makes WeChat an installed app as the SDK sees it, so that the app's {@code IWXAPI.sendReq}
 * really starts WeChat's activity; {@link #lastRequest} reads that request back with the SDK; and
 * {@link #payAnswer} is the Intent with which WeChat answers a pay request, which the SDK's
 * {@code handleIntent} in the app's {@code wxapi.WXPayEntryActivity} accepts.
 */
public final class WeChatPlayer {
    static final String PACKAGE = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    /** WeChat names its pay screen in its meta-data and the SDK sends pay requests there; this name is ours. */
    static final String PAY_ENTRY = PACKAGE + ".PayEntry";

    private WeChatPlayer() {
    }

    /**
     * Installs WeChat in this test's package manager as the SDK checks it: the package
     * com.tencent.mm, signed with the certificate the SDK compares when a checkSignature of true
     * asks it to, with the meta-data the SDK reads for the pay screen and the supported API level,
     * and WeChat's two entry activities.
     */
    public static void install() {
        reset();
        Bundle meta = new Bundle();
        meta.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY);
        meta.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = PACKAGE;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = PACKAGE;
        weChat.applicationInfo.metaData = meta;
        weChat.signatures = new Signature[] {new Signature(sdkSignature())};
        weChat.activities = new ActivityInfo[] {activity(ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME), activity(PAY_ENTRY)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Forgets what the SDK keeps in static state, which Robolectric carries from test to test as
     * no new app process would: the pay screen's name that it read from WeChat at its first pay
     * request. Without this, a later test's pay request reaches WeChat even when none is installed.
     */
    public static void reset() {
        try {
            TestHost.staticField("com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", "wxappPayEntryClassname").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The request the app last handed to WeChat, parsed by the SDK's own {@code fromBundle}: the
     * newest activity started in this test, when it is WeChat's and carries a request of this type;
     * otherwise null. It is read, not taken, so it can be read again.
     */
    public static <T extends BaseReq> T lastRequest(Class<T> type) {
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (sent == null || sent.getComponent() == null || !PACKAGE.equals(sent.getComponent().getPackageName())) {
            return null;
        }
        try {
            T request = type.getDeclaredConstructor().newInstance();
            if (sent.getIntExtra("_wxapi_command_type", 0) != request.getType()) {
                return null;
            }
            request.fromBundle(sent.getExtras());
            return request;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The Intent with which WeChat answers a pay request: a PayResp (errCode 0 paid, -1 failed,
     * -2 cancelled) to the app's wxapi.WXPayEntryActivity, built by the SDK's own channel
     * ({@code MMessageActV2.send}, which adds the SDK version, sender package, content and their
     * checksum) as sent from WeChat's package, with WeChat's token. When the last request was this
     * prepayId's PayReq, its transaction and extData come back as WeChat echoes them.
     */
    public static Intent payAnswer(int errCode, String prepayId) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        PayReq asked = lastRequest(PayReq.class);
        if (asked != null && prepayId != null && prepayId.equals(asked.prepayId)) {
            resp.transaction = asked.transaction;
            resp.extData = asked.extData;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wx_AppID);
        args.bundle = bundle;
        args.launchMode = ConstantsAPI.LaunchApplication.LAUNCH_MODE_USING_START_ACTIVITY;
        Intent[] sent = new Intent[1];
        ContextWrapper weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        if (!MMessageActV2.send(weChat, args) || sent[0] == null) {
            throw new AssertionError("the WeChat SDK built no answer for " + args);
        }
        return sent[0].putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    private static ActivityInfo activity(String name) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = PACKAGE;
        activity.name = name;
        activity.exported = true;
        return activity;
    }

    /** WeChat's signing certificate, as the SDK holds it to compare. */
    private static String sdkSignature() {
        try {
            return (String) TestHost.staticField("com.tencent.mm.opensdk.openapi.WXApiImplComm", "WX_APP_SIGNATURE").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
