/*
 * Robolectric tests that start the splash screen and check that screen-off broadcasts,
 * lost-network callbacks and home-key broadcasts reach their listeners, and that none do once the
 * screen is destroyed. The two EventBus subscriber methods write into one shared list, which the
 * assertions read. setUp starts the screen before registering on the default EventBus. tearDown
 * unregisters and destroys the screen unless the test already did. Further cases cover a refused
 * network request falling back to connectivity broadcasts, a reconnect reloading the portal from a
 * local server, and the logo view decoding when its surface is created.
 */
package ru.weltarel.wolfy.tv.androidstb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Looper;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.util.events.NetworkStatusChangedEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.PowerChangedEvent;
import ru.weltarel.wolfy.tv.androidstb.view.LogoSurfaceView;
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity;
import unnamed.PortalServer;
import unnamed.PreferencesManager;
import unnamed.ProviderConfig;

/** The main screen's trackers and views as the running screen creates them. */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Arrival order is kept, and both event kinds share the list. A power event adds its action
     * string and a network event adds its connected flag, so one equality check covers both kinds
     * and their order.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<SplashActivity> screen;

    /**
     * No thread mode is given, so EventBus calls these on the posting thread, and the entry exists
     * as soon as the post returns.
     */
    @Subscribe
    public void onEvent(PowerChangedEvent event) {
        events.add(event.getAction());
    }

    @Subscribe
    public void onEvent(NetworkStatusChangedEvent event) {
        events.add(event.isNetworkConnected());
    }

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(SplashActivity.class).setup();
        // Registering after setup leaves out anything posted while the screen starts, so every
        // test begins with an empty list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Some tests destroy the screen themselves to check unregistration, and this check keeps
        // it from being destroyed twice.
        if (!screen.get().isDestroyed()) {
            screen.destroy();
        }
    }

    private ConnectivityManager.NetworkCallback networkCallback() {
        // Takes the first callback held by the shadow connectivity manager, which is the screen's
        // own request. With none registered, next() throws NoSuchElementException.
        return shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next();
    }

    @Test
    public void screenOffNetworkLossAndHomePressReachTheirListenersUntilTheScreenGoes() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcast receivers run on the main looper, so it is idled before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        // Calling onLost directly stands for losing network 1, and it is recorded as false.
        networkCallback().onLost(ShadowNetwork.newInstance(1));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        // The home-key broadcast adds no event, so it is checked only through the log message
        // below.
        assertEquals(List.of(Intent.ACTION_SCREEN_OFF, false), events);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "Home button pressed".equals(log.msg)));

        // After destroy, a second screen-off broadcast must leave the list unchanged and no
        // network callback may remain. This shows that the receivers and the callback go away with
        // the screen.
        screen.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Intent.ACTION_SCREEN_OFF, false), events);
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }

    /** A device that refuses the app's network request, as one without CHANGE_NETWORK_STATE does. */
    @Implements(ConnectivityManager.class)
    public static class RefusingConnectivityManager extends ShadowConnectivityManager {
        /**
         * Throwing here makes the screen's requestNetwork call fail.
         */
        @Implementation
        protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
            throw new SecurityException("CHANGE_NETWORK_STATE not granted");
        }
    }

    @Test
    @Config(shadows = RefusingConnectivityManager.class)
    public void refusedNetworkRequestFallsBackToBroadcastsUntilTheScreenGoes() {
        // With the request refused, connectivity broadcasts are the only path. One event shows the
        // fallback receiver was registered, and the unchanged count after destroy shows it was
        // removed.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        screen.destroy();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }

    @Test
    public void reconnectReloadsThePortalOnceItAnswers() throws Exception {
        PortalServer portal = new PortalServer(new File("stubs/data"));
        // The portal URL must point at the local server before the network comes back, so the
        // reload targets it.
        PreferencesManager.getDefaultSharedPreferences(app).edit().putString(ProviderConfig.PORTAL_URL, portal.url("")).commit();
        WebView webView = screen.get().findViewById(R.id.webView);
        networkCallback().onAvailable(ShadowNetwork.newInstance(1));
        // Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each time,
        // because the reload only follows the server's answer, which takes real time.
        for (int i = 0; i < 200 && !portal.url("").equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(portal.url(""), shadowOf(webView).getLastLoadedUrl());
        portal.stop();
    }

    @Test
    public void logoSurfaceDecodesItsLogoWhenItsSurfaceIsCreated() {
        LogoSurfaceView logo = new LogoSurfaceView(screen.get(), null);
        // Giving the view a 300x100 size first means surfaceCreated has real bounds to decode and
        // draw into.
        logo.layout(0, 0, 300, 100);
        // Throws when the logo at 0x7f100001 can't be decoded.
        logo.surfaceCreated(logo.getHolder());
    }
}
