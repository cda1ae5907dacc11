/*
 * Robolectric tests of the app update flow, driven through the JavaScript bridge object that the
 * splash screen registers on its WebView, with a local PortalServer serving stub files. Downloads
 * are judged by their single-quoted answer strings, the file left in the cache's updates folder
 * and the notification under AppUpdateNotifier.NOTIFICATION_ID. The install action is followed
 * through AppUpdateService to the installer activity. setUp gives each test a fresh screen, bridge
 * and server, and tearDown destroys and stops them. Other cases cover a wrong hash, an empty URL,
 * cancelling a slow download by broadcast, and version comparison.
 */
package ru.weltarel.wolfy.tv.androidstb.util.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.jsinterface.AndroidJavascriptInterface;
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity;
import unnamed.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private Application app;
    private ActivityController<SplashActivity> screen;
    private SplashActivity activity;
    private AndroidJavascriptInterface js;
    private PortalServer server;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = screen.get();
        // The bridge is read back from the shadow WebView under BRIDGE_NAME, so the tests call the
        // same object the page would reach.
        js = (AndroidJavascriptInterface) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface(SplashActivity.BRIDGE_NAME);
        server = new PortalServer(new File("stubs/data"));
        notifications = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        screen.destroy();
        server.stop();
    }

    /**
     * BigInteger with signum 1 keeps the digest positive even when its first byte is above 0x7f.
     * %032x pads with zeros, so a digest starting with a zero byte still gives 32 hex digits.
     */
    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private List<Notification> shown() {
        // Lists only notifications still shown, so an empty list means the progress or ready
        // notification was cancelled.
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void downloadWithTheRightHashOffersInstallAndTheInstallAndDismissActionsWork() throws Exception {
        // The expected hash comes from the same stub file the server serves, so the download must
        // pass the check.
        String answer = js.downloadAppUpdate(server.url("update.apk"), md5(new File("stubs/data/update.apk")), true);
        File apk = new File(app.getCacheDir(), "updates/update.apk");
        assertEquals("{file:'file://" + apk.getPath() + "'}", answer);
        Notification ready = shadowOf(notifications).getNotification(AppUpdateNotifier.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.app_update_notification_title_ready_to_install), ready.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("100%", ready.extras.getString(Notification.EXTRA_INFO_TEXT));
        // Index 0 is the install action and index 1 the dismiss action, as used further down.
        assertEquals(2, ready.actions.length);

        // The install action starts a service. Robolectric only records that start, so the service
        // is built and given the intent by hand.
        ready.actions[0].actionIntent.send();
        Intent install = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppUpdateService.class, install).create().startCommand(0, 1);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer receives a content URI under the fileprovider authority for
        // updates/update.apk, not the raw cache path.
        assertEquals("content://ru.weltarel.wolfy.tv.androidstb.fileprovider/updates/update.apk", installer.getData().toString());
        // Handing the file to the installer also clears the ready notification.
        assertTrue(shown().isEmpty());

        // The page's own install call hands the same file to the installer.
        assertEquals("{}", js.installAppUpdate(apk.getPath()));
        // getNextStartedActivity consumes what it returns, so this is the second installer start,
        // the one from the page's call.
        assertEquals(installer.getData(), shadowOf(app).getNextStartedActivity().getData());
        // The read grant lets the installer open the content URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A path outside the update folder is answered with an error and starts no installer.
        // (FileProvider keeps its roots across tests, so this stays in the one test that uses it.)
        for (String path : new String[]{"/sdcard/Download/other.apk", ""}) {
            // Both a path outside the update folder and an empty path come back with
            // FileProvider's root error inside the answer.
            String refused = js.installAppUpdate(path);
            assertTrue(refused, refused.startsWith("{error:'Failed to find configured root"));
        }
        // Null shows that neither refused path started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Downloading again, hashed from the cached copy, brings back the ready notification, so
        // the dismiss action can be sent. The looper idle lets its broadcast run.
        js.downloadAppUpdate(server.url("update.apk"), md5(apk), true);
        shadowOf(notifications).getNotification(AppUpdateNotifier.NOTIFICATION_ID).actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown().isEmpty());
    }

    @Test
    public void updateAppDownloadsTheUpdateFile() throws Exception {
        File apk = new File(app.getCacheDir(), "updates/update.apk");
        // updateApp answers exactly as downloadAppUpdate does for the same arguments.
        assertEquals("{file:'file://" + apk.getPath() + "'}", js.updateApp(server.url("update.apk"), md5(new File("stubs/data/update.apk")), true));
    }

    @Test
    public void wrongHashIsAnErrorAndOffersNoInstall() {
        // 32 hex digits give a well-formed hash that still doesn't match the file.
        String answer = js.downloadAppUpdate(server.url("update.apk"), "0123456789abcdef0123456789abcdef", true);
        assertTrue(answer, answer.startsWith("{error:'Hash mismatch"));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void emptyUrlIsRefused() {
        // The empty URL is refused before any download or hash check.
        assertEquals("{error:'URL not specified'}", js.downloadAppUpdate("", "", true));
    }

    @Test
    public void cancelBroadcastStopsTheDownloadAndRemovesItsProgress() throws Exception {
        // The latch holds the server mid-response until the cancel broadcast has been handled.
        CountDownLatch cancelled = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/big.apk", exchange -> {
            // Announces 2 << 20 = 2097152 bytes but writes only 1 << 20 = 1048576 before waiting,
            // so the download is half done when cancelled. Write errors after the client gives up
            // are swallowed.
            exchange.sendResponseHeaders(200, 2 << 20);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1 << 20]);
                out.flush();
                cancelled.await();
                out.write(new byte[1 << 20]);
            } catch (Exception ignored) {
            }
        });
        slow.start();
        String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/big.apk";
        // downloadAppUpdate blocks until it finishes, so it runs on its own thread while this
        // thread waits and cancels.
        FutureTask<String> download = new FutureTask<>(() -> js.downloadAppUpdate(url, "", false));
        new Thread(download).start();
        // Waits up to 500 × 10 ms = 5 s for the progress notification, which shows the download
        // has started.
        for (int i = 0; i < 500 && shown().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // An explicit intent to NotificationReceiver with its cancel action, as the notification's
        // cancel button would send.
        app.sendBroadcast(new Intent(app, ru.weltarel.wolfy.tv.androidstb.util.updater.notification.NotificationReceiver.class)
                .setAction("im.micro.dimm.tv.pskovline.NotificationReceiver.CANCEL_APP_UPDATE_DOWNLOAD"));
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the latch only after the cancel has run keeps the download in progress when it
        // is cancelled. download.get() then waits for the answer.
        cancelled.countDown();
        assertEquals("{error:'Download cancelled'}", download.get());
        assertTrue(shown().isEmpty());
        slow.stop(0);
    }

    @Test
    public void newerVersionIsOnlyAHigherName() {
        // Only a name above the installed one counts: 1.0.1 is newer, while 1.0 and 0.9.9 are not.
        assertTrue(js.isNewerVersion("1.0.1"));
        assertFalse(js.isNewerVersion("1.0"));
        assertFalse(js.isNewerVersion("0.9.9"));
    }
}
