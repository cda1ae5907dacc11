/*
 * Robolectric tests of the splash screen. The portal URL in preferences decides what its WebView
 * loads, and events posted through EventDispatcher drive the video bounds and the page's
 * JavaScript. pointPortal writes a loopback portal address before each test calls start.
 * closeScreen destroys the screen that start built, so every test must call start. Other cases
 * cover a refused URL scheme, a device model outside the allowed list, and the SSL error dialog's
 * buttons.
 */
package ru.weltarel.wolfy.tv.androidstb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.jsinterface.AndroidJavascriptInterface;
import ru.weltarel.wolfy.tv.androidstb.util.events.ClearVideoViewBoundsRequestEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.SetBoundedVideoViewSizeRequestEvent;
import unnamed.EventDispatcher;
import unnamed.PreferencesManager;
import unnamed.ProviderConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The shadow WebView only records this URL and never fetches it, so nothing needs to listen
     * there.
     */
    private static final String PORTAL = "http://127.0.0.1:9/portal/";

    @Before
    public void pointPortal() {
        PreferencesManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString(ProviderConfig.PORTAL_URL, PORTAL).commit();
    }

    /**
     * Set only by start and read by closeScreen.
     */
    private ActivityController<SplashActivity> screen;

    private SplashActivity start() {
        screen = Robolectric.buildActivity(SplashActivity.class).setup();
        return screen.get();
    }

    @After
    public void closeScreen() {
        screen.destroy();
    }

    @Test
    public void startsLoadsThePortalAndRegistersTheBridge() {
        WebView webView = start().findViewById(R.id.webView);
        assertEquals(PORTAL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface(SplashActivity.BRIDGE_NAME) instanceof AndroidJavascriptInterface);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void refusedPortalSettingIsShownAndTheScreenStaysUp() {
        // An ftp URL is refused: a toast is shown and nothing loads. The screen keeps running, the
        // bridge stays registered and JavaScript events still reach the page.
        PreferencesManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString(ProviderConfig.PORTAL_URL, "ftp://127.0.0.1/portal.html").commit();
        SplashActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(activity.getString(R.string.incorrectUrl), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(webView).getJavascriptInterface(SplashActivity.BRIDGE_NAME) instanceof AndroidJavascriptInterface);
        EventDispatcher.post(new RequestExecuteJavascriptEvent("portal.reload()"));
        assertEquals("portal.reload()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void modelThatIsNotAllowedGetsGreetingsDialog() {
        // The allowed list names two models that Robolectric's device is not, so the screen
        // finishes and opens GreetingsDialog instead.
        PreferencesManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString(ProviderConfig.ALLOWED_DEVICES, "NoSuchBox, OtherBox").commit();
        SplashActivity activity = start();
        assertTrue(activity.isFinishing());
        assertEquals(GreetingsDialog.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void layout(View root) {
        // Measuring and laying out the root at exactly 1920x1080 applies the layout params the
        // events changed, so positions and sizes can be read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
    }

    @Test
    public void boundsEventMovesTheVideoAndClearGivesFullScreenBack() {
        SplashActivity activity = start();
        FrameLayout container = activity.findViewById(R.id.videoContainer);
        View root = (View) container.getParent();
        View video = container.getChildAt(0);

        // 100 and 50 come back as the container's left and top, and 640 and 360 as the video's
        // width and height.
        EventDispatcher.post(new SetBoundedVideoViewSizeRequestEvent(100, 50, 640, 360));
        layout(root);
        assertEquals(List.of(100, 50, 640, 360), List.of(container.getLeft(), container.getTop(), video.getWidth(), video.getHeight()));

        EventDispatcher.post(new ClearVideoViewBoundsRequestEvent());
        layout(root);
        // Clearing puts the container back at 0,0 and the video fills the whole 1920x1080 root.
        assertEquals(List.of(0, 0, 1920, 1080), List.of(container.getLeft(), container.getTop(), video.getWidth(), video.getHeight()));
    }

    @Test
    public void javascriptRequestReachesThePage() {
        WebView webView = start().findViewById(R.id.webView);
        EventDispatcher.post(new RequestExecuteJavascriptEvent("portal.reload()"));
        assertEquals("portal.reload()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** Records what the dialog decided for the page. */
    private static final class Handler extends SslErrorHandler {
        /**
         * Each call is recorded in order. A fresh handler per error keeps each result to that one
         * error's decision.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void proceed() {
            calls.add("proceed");
        }

        @Override
        public void cancel() {
            calls.add("cancel");
        }
    }

    private static List<String> sslError(WebView webView, int dialogButton) {
        Handler handler = new Handler();
        // An untrusted-certificate error for the portal URL. The certificate's names only need to
        // be present.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("portal", "nobody", "", ""), PORTAL);
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A button of 0 means no click. A null or hidden dialog means none was offered, so the
        // handler's record shows what the client decided on its own.
        if (dialogButton != 0 && dialog != null && dialog.isShowing()) {
            // The click handler runs through the main looper, so it is idled before the record is
            // read.
            dialog.getButton(dialogButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return handler.calls;
    }

    @Test
    public void sslDialogProceedsCancelsAndIgnoresFromNowOn() {
        WebView webView = start().findViewById(R.id.webView);
        // Positive proceeds and negative cancels. Neutral proceeds and, going by the last step,
        // also makes later errors proceed without asking.
        assertEquals(List.of("proceed"), sslError(webView, DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of("cancel"), sslError(webView, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(List.of("proceed"), sslError(webView, DialogInterface.BUTTON_NEUTRAL));
        // Reset clears the latest dialog, so the null afterwards shows the fourth error opened
        // none.
        ShadowDialog.reset();
        assertEquals(List.of("proceed"), sslError(webView, 0));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
