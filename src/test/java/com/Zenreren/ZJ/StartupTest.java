/*
 * Checks startup: the application starts crash reporting with itself, MainActivity registers one
 * push service chosen by device model and stores the application context, and the VR and web
 * activities come up.
 */
package com.Zenreren.ZJ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.Zenreren.Shoot.MyGearVRActivity;
import com.Zenreren.ZJ.push.NcyAppApi;
import com.Zenreren.ZJ.push.WebActivity;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import im.fir.sdk.FIR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStandIns() {
        // The push and crash-report classes keep their last arguments in static fields, as
        // MainActivity keeps its context, so each test starts with all three cleared.
        PushManager.initializedWith = null;
        MiPushClient.registered = null;
        MainActivity.setAppContext(null);
    }

    @Test
    public void applicationStartsCrashReportWithItself() {
        assertTrue(app instanceof ZenrerenApplication);
        assertSame(app, FIR.initializedWith);
    }

    @Test
    public void launchRegistersOnePushServiceByDevice() {
        // With model "Pixel 8" only PushManager is started, and with the application rather than
        // the activity.
        ShadowBuild.setModel("Pixel 8");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(MiPushClient.registered);
        assertSame(app, PushManager.initializedWith);
        assertSame(app, MainActivity.getAppContext());

        // Cleared again so the second launch can be seen to leave PushManager alone.
        PushManager.initializedWith = null;
        ShadowBuild.setModel("MI 9");
        Robolectric.buildActivity(MainActivity.class).setup();
        // With model "MI 9" MiPushClient is registered with the app's configured id and key
        // instead, and PushManager is not started.
        assertArrayEquals(new String[]{"YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"}, MiPushClient.registered);
        assertNull(PushManager.initializedWith);
    }

    @Test
    public void gearVrActivityLaunches() {
        MyGearVRActivity activity = Robolectric.buildActivity(MyGearVRActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
    }

    @Test
    public void webActivityLoadsUrlWithAppApi() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "http://127.0.0.1/page.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is found by its layout id; its shadow reports the last url loaded and each
        // JavaScript interface added, here an NcyAppApi under the name "NcyAppApi".
        WebView webView = (WebView) activity.findViewById(R.id.web);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://127.0.0.1/page.html", web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(web.getJavascriptInterface("NcyAppApi") instanceof NcyAppApi);
        // Opening the web page alone also stores the application context in MainActivity.
        assertSame(app, MainActivity.getAppContext());
    }
}
