/*
 * Builds a fresh SplashActivity for each test, takes the object registered under BRIDGE_NAME from
 * its WebView and calls the bridge methods the way the page would. Effects are read back through
 * Robolectric shadows: preferences, layout parameters, the AudioManager, started activities,
 * dialogs, toasts and the last script evaluated in the WebView. Work the bridge posts to the main
 * looper only runs when a test idles it, so most checks of page scripts idle first. Calls made as
 * from the WebView's own thread go through fromPage.
 */
package ru.weltarel.wolfy.tv.androidstb.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity;
import ru.weltarel.wolfy.tv.appcore.video.ImpulsSurfaceView;
import ru.weltarel.wolfy.tv.appcore.video.ImpulsSurfaceViewTest;
import unnamed.ChannelEntry;
import unnamed.ChannelsContract;
import unnamed.PreferencesManager;
import unnamed.StatisticsTracker;
import unnamed.SystemTvProvider;
import unnamed.TvUtils;

/** The bridge's jobs, called on the interface object that SplashActivity registers in the page. */
@RunWith(RobolectricTestRunner.class)
public class JavascriptBridgeTest {
    private Application app;
    private ActivityController<SplashActivity> screen;
    private SplashActivity activity;
    private WebView webView;
    /**
     * The registered interface object, cast so its Java methods can be called directly.
     */
    private AndroidJavascriptInterface js;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = screen.get();
        webView = activity.findViewById(R.id.webView);
        js = (AndroidJavascriptInterface) shadowOf(webView).getJavascriptInterface(SplashActivity.BRIDGE_NAME);
    }

    @After
    public void closeScreen() {
        // Destroying the screen ends each test's activity before the next setUp builds another.
        screen.destroy();
    }

    /**
     * Returns only the latest evaluated script, so each check sees the last page call.
     */
    private String page() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Calls the bridge off the main thread, as the WebView does, while the main looper runs. */
    private <T> T fromPage(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // Idling every 5 ms runs whatever the call posts to the main looper while it is pending;
        // get() then returns its value or throws its failure wrapped in ExecutionException.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    @Test
    public void videoStopTwiceInARowStopsOnceAndUnknownMethodIsHarmless() {
        ImpulsSurfaceView videoView = (ImpulsSurfaceView) ((FrameLayout) activity.findViewById(R.id.videoContainer)).getChildAt(0);
        // An unknown name returns null and is logged as function _nosuchmethod, lowercased with an
        // underscore prefix.
        assertNull(js.CallSub("noSuchMethod", false, "x"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("function _nosuchmethod")));
        ImpulsSurfaceViewTest.play(videoView);
        // The three videoStop calls expect stop, no effect, stop: the call right after a stop is
        // ignored even though playback started again in between.
        js.CallSub("videoStop", false);
        assertFalse(videoView.isPlaying());
        ImpulsSurfaceViewTest.play(videoView);
        js.CallSub("videoStop", false);
        assertTrue(videoView.isPlaying());
        js.CallSub("videoStop", false);
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void authKeyIsSetForTheFeedSyncAndCleared() {
        String key = app.getString(R.string.pref_auth_token_key);
        // Blank keys are refused; a stored key lands in the default preferences under
        // pref_auth_token_key, and clearAuthKey removes it.
        assertFalse(js.setAuthKey("  "));
        assertTrue(js.setAuthKey("demo-auth-key"));
        assertEquals("demo-auth-key", PreferencesManager.getDefaultSharedPreferences(app).getString(key, null));
        js.clearAuthKey();
        assertNull(PreferencesManager.getDefaultSharedPreferences(app).getString(key, null));
    }

    @Test
    public void videoBoundsAreSetAndCleared() {
        FrameLayout container = activity.findViewById(R.id.videoContainer);
        // Arguments are left, top, right and bottom: 100, 50, 1100, 650 becomes margins of 100 and
        // 50 with a size of 1000 by 600.
        js.setVideoBounds(100, 50, 1100, 650);
        FrameLayout.LayoutParams bounds = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(List.of(100, 50, 1000, 600), List.of(bounds.leftMargin, bounds.topMargin, bounds.width, bounds.height));
        js.clearVideoBounds();
        bounds = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Clearing restores zero margins and MATCH_PARENT, which is -1, for both sizes.
        assertEquals(List.of(0, 0, -1, -1), List.of(bounds.leftMargin, bounds.topMargin, bounds.width, bounds.height));
    }

    @Test
    public void currentTimeIsInSeconds() {
        // Seconds as a double, checked within two seconds of the clock.
        assertEquals(System.currentTimeMillis() / 1000.0, js.getCurrentTime(), 2.0);
    }

    @Test
    public void playerModifiersRoundTrip() throws Exception {
        // exoplayer is the default; setting libvlc answers with the new settings and persists them
        // for TvUtils, and bad JSON answers with an error object.
        assertEquals("exoplayer", new JSONObject(js.getVideoPlayerModifiers()).getString("activePlayer"));
        assertEquals("libvlc", new JSONObject(js.setVideoPlayerModifier("{\"activePlayer\":\"libvlc\"}")).getString("activePlayer"));
        assertEquals("libvlc", TvUtils.getActivePlayer(app, PreferencesManager.getDefaultSharedPreferences(app)));
        assertTrue(js.setVideoPlayerModifier("not json").startsWith("{error:"));
    }

    @Test
    public void statisticsAreHandedToTheTracker() {
        // recorded is static and shared by tests, so it is emptied first.
        StatisticsTracker.recorded.clear();
        long id = js.statisticPlayChannel("tv", "42");
        js.statisticStopChannel();
        js.statisticSearchQuery("news");
        js.statisticPayTv("premium");
        // The id from statisticPlayChannel links the start and end entries; search and pay-TV
        // calls are recorded as single events with a null second value.
        assertEquals(List.of("start " + id + " PLAY_MI_CHANNEL tv 42 com.example.tvclient 2060400", "end " + id,
                "event SEARCH_MI_QUERY news null com.example.tvclient 2060400",
                "event PAY_MI_TV premium null com.example.tvclient 2060400"), StatisticsTracker.recorded);
    }

    @Test
    public void speechAvailabilityStartStopAndCancel() throws Exception {
        // With no recognition service installed, availability answers with the message text; once
        // a service is declared with the RecognitionService interface filter, it answers "1".
        assertEquals("Speech recognition is not available", fromPage(js::getSpeechAvailability));
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        assertEquals("1", fromPage(js::getSpeechAvailability));
        // Stop before any start answers "0", since no recognizer exists yet.
        assertEquals("0", fromPage(js::stopSpeech));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission granted, startSpeech answers "" at once and the recognizer starts
        // only when the main looper is idled.
        assertEquals("", js.startSpeech("", "ru_RU"));
        shadowOf(Looper.getMainLooper()).idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Intent listening = shadowOf(recognizer).getLastRecognizerIntent();
        assertEquals("ru_RU", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // An empty first argument still yields the free-form language model and a maximum of five
        // results.
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        assertEquals(5, listening.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("news")));
        shadowOf(recognizer).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        // Final results reach the page as onSpeechResult with a JSON array and true.
        assertEquals("onSpeechResult([\"news\"], true)", page());
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        shadowOf(Looper.getMainLooper()).idle();
        // Errors reach the page as onSpeechError with the numeric code of ERROR_NO_MATCH.
        assertEquals("onSpeechError(7)", page());
        // After a start, stop and cancel both answer "1".
        assertEquals("1", fromPage(js::stopSpeech));
        assertEquals("1", fromPage(js::cancelSpeech));
    }

    @Test
    public void speechWithoutMicrophonePermissionAsksAndReportsRefusal() {
        js.startSpeech("", "en_US");
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permission, startSpeech asks the activity for RECORD_AUDIO only; feeding
        // back a denial under the same request code makes the page get
        // ERROR_INSUFFICIENT_PERMISSIONS.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(asked));
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onSpeechError(" + SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS + ")", page());
    }

    @Test
    public void startSpeechRecognitionStartsTheRecognizerAndHandsTheResultToThePage() {
        // This path starts a recognition activity for result instead of using SpeechRecognizer,
        // and the returned EXTRA_RESULTS reach the page as final results with no idling needed.
        js.startSpeechRecognition("de_DE");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        assertEquals("de_DE", started.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("wetter")));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        assertEquals("onSpeechResult([\"wetter\"], true)", page());
    }

    @Test
    public void volumeRaisesAndLowersMusic() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // From volume 3, raise gives 4 and lower gives 3 again; the ui flag does not change the
        // step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        assertTrue(js.volumeRaise(true));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(js.volumeLower(false));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Registers an app for exactly this intent: the activity name is the package plus .Main, and
     * nonLocalizedLabel is what loadLabel returns.
     */
    private void addApp(Intent intent, String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void externalDeepLinkOpensWhenAnAppCanAndIsReportedWhenNone() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves, so the first call returns false and ends in a toast naming the link.
        shadowOf(app).checkActivities(true);
        assertFalse(js.openExternalDeepLink("tubeapp://watch/1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.external_app_not_found, "tubeapp://watch/1"), ShadowToast.getTextOfLatestToast());
        addApp(new Intent(Intent.ACTION_VIEW, Uri.parse("tubeapp://watch/1")), "com.example.tube", "Tube");
        // Once an app handles the link, the call returns true and the started intent carries the
        // same URI.
        assertTrue(js.openExternalDeepLink("tubeapp://watch/1"));
        assertEquals(Uri.parse("tubeapp://watch/1"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void appsListShowsMatchingAppsAndStartsThePickedOne() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        addApp(launcher, "com.example.tube", "Tube");
        addApp(launcher, "com.example.radio", "Radio");
        // TUBE matches Tube case-insensitively while Radio is left out; the dialog appears without
        // idling because runOnUiThread runs at once on the main thread.
        js.showAppsList("TUBE");
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tube", list.getAdapter().getItem(0));
        // Clicking index 0 starts the activity recorded for that entry.
        list.performItemClick(list, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.tube.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearDeeplinkEmptiesTheScreensIntent() {
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wolfy://content/3")).putExtra("from", "launcher"));
        js.clearDeeplink();
        // The action becomes an empty string, not null, and the extras an empty bundle, not null.
        assertEquals("", activity.getIntent().getAction());
        assertNull(activity.getIntent().getData());
        assertTrue(activity.getIntent().getExtras().isEmpty());
    }

    @Test
    public void customizeChannelsPanelOpensInTheLauncher() {
        ComponentName panel = new ComponentName("com.google.android.tvlauncher",
                "com.google.android.tvlauncher.settings.HomeScreenSettingsActivity");
        // The launcher settings activity must be known to the package manager for the call to
        // start it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(panel);
        js.showCustomizeChannelsSidePanel();
        assertEquals(panel, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void storePageOnTvAndReviewElsewhere() {
        // In the default, non-television mode nothing is started; in television mode a market
        // details URI for this package is opened.
        js.openGooglePlayStoreAppPageOrReview();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        js.openGooglePlayStoreAppPageOrReview();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void sberPayAnswersUnpaid() {
        js.launchSberPayDialog("{\"order\":\"42\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The page receives the unpaid status through onSberPayResult.
        assertEquals("onSberPayResult('unpaid')", page());
    }

    @Test
    public void deviceUidIsKeptInSettingsAndConfigFile() throws Exception {
        // Emulated external storage lets the persistent config file be written alongside the
        // preferences entry.
        ShadowEnvironment.setExternalStorageEmulated(app.getExternalFilesDir(null), true);
        assertTrue(js.setDeviceUID("box-0042"));
        assertEquals("box-0042", PreferencesManager.getDefaultSharedPreferences(app).getString("deviceIdPreference", null));
        // The same uid must appear in deviceIdPreference and in the persistent data as settingsID.
        assertEquals("box-0042", TvUtils.readPersistentData(app).getString("settingsID"));
    }

    @Test
    public void extraFeedAsksTheTvToShowItsChannel() {
        Robolectric.setupContentProvider(SystemTvProvider.class, TvContract.AUTHORITY);
        // A preview channel whose internal provider id is 101, inserted and then marked visible so
        // addExtraFeed(101) has a visible channel to request.
        Uri channel = app.getContentResolver().insert(ChannelsContract.Channels.CONTENT_URI,
                new ChannelEntry.Builder().setType(TvContract.Channels.TYPE_PREVIEW).setInternalProviderId("101").build().toValues());
        // The new channel id is the last path segment of the returned URI.
        long channelId = Long.parseLong(channel.getLastPathSegment());
        ChannelsContract.markVisible(app, channelId);
        js.addExtraFeed(101);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE, request.getAction());
        // The request asks to make that channel browsable and carries its id.
        assertEquals(channelId, request.getLongExtra(TvContract.EXTRA_CHANNEL_ID, -1));
    }
}
