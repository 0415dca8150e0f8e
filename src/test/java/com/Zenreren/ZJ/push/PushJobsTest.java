/*
 * Runs the push features end to end: push messages of type url become notifications that open
 * WebActivity, the page's NcyAppApi either launches an installed app or starts DownloadService,
 * and the service fetches a package from a local HTTP server, showing progress and then opening
 * the installer or a failure toast. Before each test a server is started on a free port and
 * external storage is mounted; after it the server stops. Helpers open the page and drive the
 * service's main-thread messages one at a time until it stops itself.
 */
package com.Zenreren.ZJ.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zenreren.ZJ.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * 100,000 bytes, filled from a fixed seed so every run serves the same package at /game.apk.
     */
    private final byte[] apk = new byte[100_000];
    private HttpServer server;
    private String apkUrl;
    private WebActivity page;

    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port, read back below to build apkUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The exact length is sent as Content-Length, so the client knows the full size before
            // reading.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.start();
        apkUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        // Downloads are saved to external storage; one test unmounts it to see the failure.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Serves half of the package under headers for all of it, then resets the connection. */
    private String brokenApkUrl() throws IOException {
        // Port 0 for a free port and a backlog of 1, since only one client connects.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            // Both sockets close when the block ends, so only one broken answer is ever served.
            try (ServerSocket closing = listener; Socket client = listener.accept()) {
                // Reads and drops the request so the reply follows it.
                client.getInputStream().read(new byte[4096]);
                OutputStream out = client.getOutputStream();
                // Headers promise the full length, but only half of the body follows.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + apk.length + "\r\n\r\n").getBytes());
                out.write(apk, 0, apk.length / 2);
                out.flush();
                // The pause lets the client read the half before the connection is cut.
                Thread.sleep(500);
                // Linger on with timeout 0 makes the close that follows send a reset instead of a
                // normal end of stream, so the client's read fails rather than just ending short.
                client.setSoLinger(true, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        return "http://127.0.0.1:" + listener.getLocalPort() + "/broken.apk";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The page's JavaScript interface, as WebActivity hands it to the page. */
    private NcyAppApi openPage() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "http://127.0.0.1/page.html");
        page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The interface is read back from the WebView's shadow under the name the page uses.
        return (NcyAppApi) shadowOf((WebView) page.findViewById(R.id.web)).getJavascriptInterface("NcyAppApi");
    }

    @Test
    public void urlMessagePostsNotificationThatOpensWebPage() {
        // The type is matched regardless of case: both "url" here and "URL" below post a
        // notification.
        PushProcesser.getInstance().distributeMessage(app,
                "{\"type\":\"url\",\"title\":\"T1\",\"content\":\"C1\",\"extra\":\"http://127.0.0.1/1\"}");
        PushProcesser.getInstance().distributeMessage(app,
                "{\"type\":\"URL\",\"title\":\"T2\",\"content\":\"C2\",\"extra\":\"http://127.0.0.1/2\"}");
        Map<String, Notification> byTitle = new HashMap<String, Notification>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // Keyed by title, so nothing rests on the order the notifications are listed in.
            byTitle.put(shadowOf(n).getContentTitle().toString(), n);
        }
        assertEquals(2, byTitle.size());
        for (int i = 1; i <= 2; i++) {
            Notification n = byTitle.get("T" + i);
            assertEquals("C" + i, shadowOf(n).getContentText().toString());
            assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
            assertNotNull(n.getLargeIcon());
            assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
            assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
            // The saved intent is the one the PendingIntent fires on tap: WebActivity with the
            // message's extra as "url".
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(WebActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("http://127.0.0.1/" + i, tap.getStringExtra("url"));
        }
        // Different request codes keep the two PendingIntents apart; intents differing only in
        // extras would otherwise match, and the second notification would share the first's url.
        assertNotEquals(shadowOf(byTitle.get("T1").contentIntent).getRequestCode(),
                shadowOf(byTitle.get("T2").contentIntent).getRequestCode());

        // Any other type, and text that is not JSON, post nothing: the count stays at 2.
        PushProcesser.getInstance().distributeMessage(app, "{\"type\":\"APP\",\"title\":\"T3\"}");
        PushProcesser.getInstance().distributeMessage(app, "not json");
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void pageOpensInstalledAppOrDownloadsIt() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        // A MAIN/LAUNCHER filter makes the package manager report com.example.game as launchable.
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);

        openPage().openNcyApp(apkUrl, "com.example.game");
        // An installed package is launched, no download is started, and the page closes itself.
        assertEquals(game, shadowOf(page).getNextStartedActivity().getComponent());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(page.isFinishing());

        // An absent package, or an empty name, falls back to downloading apkUrl through
        // DownloadService; the page closes either way.
        for (String packageName : new String[]{"com.example.absent", ""}) {
            openPage().openNcyApp(apkUrl, packageName);
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
            assertEquals(apkUrl, service.getStringExtra(DownloadService.APK_URL));
            assertTrue(page.isFinishing());
        }

        // With an empty url nothing is downloaded, yet the page still closes.
        openPage().openNcyApp("", "com.example.absent");
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(page.isFinishing());
    }

    /**
     * Runs the service the page starts for url until it stops itself, one main-thread message at a
     * time, and returns the last download notification that was shown.
     */
    private Notification download(String url) throws InterruptedException {
        openPage().openNcyApp(url, "com.example.absent");
        // The service is built from the intent the page started and given that intent with start
        // id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A wall-clock limit of 30 seconds, since the download runs on its own thread over real
        // sockets.
        long deadline = System.currentTimeMillis() + 30_000;
        Notification shown = null;
        while (!shadowOf(service).isStoppedBySelf()) {
            assertTrue("download did not end", System.currentTimeMillis() < deadline);
            // An idle looper means the download thread has posted nothing yet, so the loop sleeps
            // briefly instead of spinning.
            if (looper.isIdle()) {
                Thread.sleep(5);
                continue;
            }
            // One task at a time, so every state of notification 0 is seen between steps, and the
            // last one shown is kept even after it is removed.
            looper.runOneTask();
            Notification current = shadowOf(notifications).getNotification(0);
            if (current != null) {
                shown = current;
            }
        }
        // Anything the download thread still sends lands now.
        Thread.sleep(300);
        looper.idle();
        return shown;
    }

    @Test
    public void downloadSavesApkShowsProgressAndOpensInstaller() throws Exception {
        // An older three-byte file at the target path must be fully replaced by the download.
        File saved = new File(Environment.getExternalStorageDirectory(), "gunman/ncy.apk");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1, 2, 3});

        Notification shown = download(apkUrl);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(R.layout.layout_update_notification, shown.contentView.getLayoutId());
        // The RemoteViews is inflated to read back the text and bar it set; the last one shown
        // reads 100%.
        View progress = shown.contentView.apply(app, null);
        assertEquals("当前进度：100% ", ((TextView) progress.findViewById(R.id.n_text)).getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.n_progress)).getProgress());
        // Once the download finished, the progress notification is removed.
        assertNull(shadowOf(notifications).getNotification(0));

        // The installer is opened with a file uri for the saved package and the package MIME type.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(saved), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadShowsToastAndOpensNothing() throws Exception {
        // The server answers 404 for a path it does not serve.
        download(apkUrl.replace("game.apk", "missing.apk"));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowToast.reset();
        // The cut connection fails only after some bytes arrive, so progress was shown before the
        // failure, and the notification is removed afterwards.
        assertNotNull(download(brokenApkUrl()));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(notifications).getNotification(0));

        ShadowToast.reset();
        // With storage unmounted the download also ends in the failure toast and opens nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        download(apkUrl);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowToast.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No active network ends in the same failure.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        download(apkUrl);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
