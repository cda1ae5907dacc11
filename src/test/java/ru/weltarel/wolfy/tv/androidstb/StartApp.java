/*
 * Writes the portal and middleware URLs into the default preferences, puts the device in
 * television mode and registers the TV provider. It then builds SplashActivity and lays out its
 * window at 1920 by 1080. It prints the application class, the URL the WebView loaded and whether
 * it answers, the class registered under the bridge name, and the video view's position and size.
 * Finally it stops both servers.
 */
package ru.weltarel.wolfy.tv.androidstb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.media.tv.TvContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity;
import unnamed.FeedApiClientKt;
import unnamed.MiddlewareServer;
import unnamed.NetworkUtils;
import unnamed.PortalServer;
import unnamed.PreferencesManager;
import unnamed.ProviderConfig;
import unnamed.SystemTvProvider;

/**
 * Starts the app in Robolectric, its host here, with the stand-ins: the portal and middleware
 * servers on this machine and the system TV provider. Prints what the main screen holds.
 * Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Serves files from stubs/data; url("") gives its root address.
        PortalServer portal = new PortalServer(new File("stubs/data"));
        MiddlewareServer middleware = new MiddlewareServer(new File("stubs/data/middleware-feeds.json"));
        Application app = RuntimeEnvironment.getApplication();
        // commit stores both URLs synchronously, before SplashActivity is built.
        PreferencesManager.getDefaultSharedPreferences(app).edit()
                .putString(ProviderConfig.PORTAL_URL, portal.url(""))
                .putString(FeedApiClientKt.MIDDLEWARE_URL, middleware.url()).commit();
        shadowOf(app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Robolectric.setupContentProvider(SystemTvProvider.class, TvContract.AUTHORITY);

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        View root = webView.getRootView();
        // Measures and lays out the whole window at exactly 1920 by 1080, so the video view's
        // bounds below are computed for a full HD screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        // The first child of videoContainer is the video view; getLocationInWindow fills at with
        // its x and y.
        View video = ((FrameLayout) activity.findViewById(R.id.videoContainer)).getChildAt(0);
        int[] at = new int[2];
        video.getLocationInWindow(at);

        // The last URL handed to loadUrl, read from the WebView's shadow.
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("Application:  " + app.getClass().getName());
        System.out.println("Portal URL:   " + url + " (answers: " + NetworkUtils.isUrlAvailable(app, url) + ")");
        System.out.println("Bridge name:  " + SplashActivity.BRIDGE_NAME + " -> "
                + shadowOf(webView).getJavascriptInterface(SplashActivity.BRIDGE_NAME).getClass().getName());
        System.out.println("Video bounds: " + at[0] + "," + at[1] + " " + video.getWidth() + "x" + video.getHeight());
        portal.stop();
        middleware.stop();
    }
}
