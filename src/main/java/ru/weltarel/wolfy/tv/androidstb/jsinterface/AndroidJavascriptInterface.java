/*
 * Object exposed to WebView JavaScript. Each @JavascriptInterface method becomes callable from the
 * page. The CallSub overloads route an arbitrary method name to WebAppBridge by reflection. Each
 * routed call runs either in an AsyncTask or on the activity's UI thread and returns null straight
 * away. The other methods hand work to the bridge, the speech client, UpdateManager,
 * StatisticsTracker and shared preferences. Some of them post events through EventDispatcher for
 * other components to handle. Two pieces of state carry over between calls: the static
 * videoStopState, shared by every instance, and playChannelId, which links a play statistic to its
 * later stop.
 */
package ru.weltarel.wolfy.tv.androidstb.jsinterface;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.util.events.AuthKeyUpdatedEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.ClearVideoViewBoundsRequestEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.SetBoundedVideoViewSizeRequestEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.StartSpeechRecognition;
import ru.weltarel.wolfy.tv.androidstb.util.updater.UpdateManager;

import unnamed.ChannelFeedSync;
import unnamed.EventDispatcher;
import unnamed.JsEscaper;
import unnamed.Logger;
import unnamed.PreferencesManager;
import unnamed.SpeechRecognizerClient;
import unnamed.StatisticsTracker;
import unnamed.TvUtils;
import unnamed.WebAppBridge;

@SuppressWarnings("unused")
public class AndroidJavascriptInterface {

    /**
     * Signature used to look up bridge methods that take no arguments.
     */
    private final Class[] noArgTypes = new Class[]{ };
    /**
     * Single-String signature. It is reused as is for one-argument calls and replaced by a freshly
     * built array for any other count.
     */
    private Class[] stringArgTypes = new Class[]{ String.class };
    private Class[] intArgTypes = new Class[]{ int.class };

    /**
     * Class used to look up methods on the bridge by name. It is resolved once, in the
     * constructor.
     */
    private final Class targetClass;

    private final WebAppBridge bridge;
    private final SpeechRecognizerClient speech;
    private final Activity activity;

    /**
     * Timed-event id returned by the most recent statisticPlayChannel call. It stays 0 until the
     * first play is recorded.
     */
    private long playChannelId;

    public AndroidJavascriptInterface(FragmentActivity activity, WebAppBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
        speech = new SpeechRecognizerClient(activity);

        Class tmp;
        try {
            tmp = Class.forName(bridge.getClass().getName());
        } catch (ClassNotFoundException e) {
            tmp = null;
            // Bad news: we cannot initialize target class
            Logger.logThrowable(e);
        }
        targetClass = tmp;

        stringArgTypes[0] = String.class;
        intArgTypes[0] = int.class;
    }

    // Calls a bridge method by reflection; all arguments are passed as strings
    private void invokeMethod(final String methodName, String... params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method;

        // The lookup requires a public bridge method whose parameters are all String and whose
        // count matches. For example, three params build {String, String, String}.
        int numParams = params.length;
        if (numParams <= 0) {
            // On this no-argument path, exceptions thrown by the invoked method are not caught
            // here and propagate to the caller in dispatchCall.
            method = targetClass.getMethod(methodName, noArgTypes);
            method.invoke(bridge);
        } else {
            Class[] argTypes = stringArgTypes; // built per call, as async and sync calls run at once
            if (argTypes.length != numParams) {
                argTypes = new Class[numParams];
                for (int i=0; i<numParams; i++) {
                    argTypes[i] = String.class;
                }
            }
            // A missing method throws NoSuchMethodException from here. dispatchCall catches and
            // logs it. Errors raised inside the invoked method are caught just below instead.
            method = targetClass.getMethod(methodName, argTypes);
            try {
                method.invoke(bridge, (Object[]) params);
            } catch (Exception e) {
                Logger.logError(e, methodName + "(" + Arrays.toString(params) + ")");
            }
        }
    }

    // A videoStop call that directly follows another videoStop call is skipped
    private static int videoStopState = 0;

    private String dispatchCall(final String methodNameOrigin, final boolean async, final String... params) {
        // Bridge methods must follow this naming. For example, "VideoStop" becomes "_videostop".
        // The ENGLISH locale keeps the lowercasing independent of the device language.
        final String methodName = "_" + methodNameOrigin.toLowerCase(Locale.ENGLISH);

        if ("_videostop".equals(methodName)) {
            if (videoStopState > 0) {
                videoStopState = 0;
                return null;
            }
            videoStopState = 1;
        } else {
            videoStopState = 0;
        }

        // The method name is logged before the call is handed to a thread.
        Logger.log("method " + methodName, Logger.Level.INFO);
        if (async) {
            // The JavaScript caller gets no result from either branch. The async branch runs the
            // method off the UI thread. The sync branch queues it on the UI thread, because
            // WebView calls this interface on a background thread.
            new AsyncTask<String, Object, String>() {
                @Override
                protected String doInBackground(String[] ps) {
                    try {
                        invokeMethod(methodName, ps);
                    } catch (Exception e) {
                        Logger.logException(e, Logger.Level.ERROR, e.getMessage() + " function " + methodName + " Async:true Params: " + Arrays.toString(ps));
                    }
                    return null;
                }
            }.execute(params);
            return null;
        } else if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        invokeMethod(methodName, params);
                    } catch (Exception e) {
                        Logger.logException(e, Logger.Level.ERROR, e.getMessage() + " function " + methodName + " Async: false Params: " + Arrays.toString(params));
                    }
                }
            });
            return null;
        } else {
            try {
                // This lookup is wrapped so that a failure still yields an empty string and never
                // an exception thrown back into JavaScript.
                return activity.getApplication().getString(R.string.method_not_found, methodNameOrigin);
            } catch (Exception ignored) {}
            return "";
        }
    }

    /**
     * Each overload fixes a number of String arguments, from zero to four, because JavaScript
     * cannot pass a varargs array.
     */
    @JavascriptInterface
    public String CallSub(String name, boolean async) {
        return dispatchCall(name, async);
    }

    @JavascriptInterface
    public String CallSub(String name, boolean async, String arg1) {
        return dispatchCall(name, async, arg1);
    }

    @JavascriptInterface
    public String CallSub(String name, boolean async, String arg1, String arg2) {
        return dispatchCall(name, async, arg1, arg2);
    }

    @JavascriptInterface
    public String CallSub(String name, boolean async, String arg1, String arg2, String arg3) {
        return dispatchCall(name, async, arg1, arg2, arg3);
    }

    @JavascriptInterface
    public String CallSub(String name, boolean async, String arg1, String arg2, String arg3, String arg4) {
        return dispatchCall(name, async, arg1, arg2, arg3, arg4);
    }

    @JavascriptInterface
    public long getCurrentTime() {
        // Integer division truncates. For example, 1999 ms gives 1 second.
        return bridge.getCurrentTimeMillis() / 1000L; // convert to seconds
    }

    @JavascriptInterface
    public void setVideoBounds(int left, int top, int right, int bottom) {
        // Converts edge coordinates into a position plus a size. For example, left 10 and right
        // 110 give a width of 100. The event's receiver applies the bounds to the video view.
        EventDispatcher.post(new SetBoundedVideoViewSizeRequestEvent(left, top, right - left, bottom - top));
    }

    @JavascriptInterface
    public void clearVideoBounds() {
        EventDispatcher.post(new ClearVideoViewBoundsRequestEvent());
    }

    @JavascriptInterface
    public String downloadAppUpdate(String url, String hash, boolean checkConfirmed) {
        // Escape the URL so it stays inside the JavaScript string literal
        String escapedUrl = JsEscaper.escape(String.valueOf(url));
        // The alert is posted before the URL is validated, so it appears even when an error is
        // returned.
        EventDispatcher.post(new RequestExecuteJavascriptEvent("alert('APK download call, url:"+escapedUrl+"')"));

        if (TextUtils.isEmpty(url)) {
            // Errors are reported as JSON-like strings for the page, not thrown.
            return "{error:'URL not specified'}";
        }
        try {
            // The parsed value is discarded. This call only filters out inputs that make Uri.parse
            // throw.
            Uri.parse(url);
        } catch (Exception e) {
            return "{error:'Unable to parse APK address'}";
        }
        UpdateManager manager = new UpdateManager();
        return manager.updateFromUrl(activity.getApplicationContext(), url, hash, checkConfirmed);
    }

    @JavascriptInterface
    public String installAppUpdate(String path) {
        Uri uri;
        try {
            uri = Uri.parse(path);
        } catch (Exception e) {
            // Double quotes in the exception text are backslash-escaped before being wrapped in
            // the error string.
            return "{error:'"+e.toString().replace("\"", "\\\"")+"'}";
        }

        UpdateManager manager = new UpdateManager();
        return manager.installFromUri(activity.getApplicationContext(), uri);
    }

    @JavascriptInterface
    public String getVideoPlayerModifiers() {
        return bridge.getVideoPlayerModifiers();
    }

    @JavascriptInterface
    public String setVideoPlayerModifier(String modifiers) {
        return bridge.setVideoPlayerModifier(modifiers);
    }

    @JavascriptInterface
    public long statisticPlayChannel(String type, String id) {
        // The returned id is stored so that statisticStopChannel can end this event. Starting a
        // new play overwrites the previous id.
        return playChannelId = StatisticsTracker.startTimedEvent(activity, "PLAY_MI_CHANNEL", type, id, "com.example.tvclient", 2060400);
    }

    @JavascriptInterface
    public void statisticStopChannel() {
        // Ends whichever event was started last, or passes 0 if no play has been recorded.
        StatisticsTracker.endTimedEvent(activity, playChannelId);
    }

    @JavascriptInterface
    public void statisticSearchQuery(String query) {
        StatisticsTracker.sendEvent(activity, "SEARCH_MI_QUERY", query, null, "com.example.tvclient", 2060400);
    }

    @JavascriptInterface
    public void statisticPayTv(String value) {
        StatisticsTracker.sendEvent(activity, "PAY_MI_TV", value, null, "com.example.tvclient", 2060400);
    }

    @JavascriptInterface
    public String startSpeech(String param, String lang) {
        return speech.startRecognition(lang, null);
    }

    @JavascriptInterface
    public String getSpeechAvailability() {
        return speech.getAvailability();
    }

    @JavascriptInterface
    public String stopSpeech() {
        return speech.stopRecognition();
    }

    @JavascriptInterface
    public String cancelSpeech() {
        return speech.cancelRecognition();
    }

    @JavascriptInterface
    public boolean volumeRaise(boolean ui) {
        return bridge.volumeRaise(ui);
    }

    @JavascriptInterface
    public boolean volumeLower(boolean ui) {
        return bridge.volumeLower(ui);
    }

    @JavascriptInterface
    public boolean openExternalDeepLink(String url) {
        return bridge.openExternalDeepLink(url);
    }

    @JavascriptInterface
    public void showAppsList(String filter) {
        bridge.showAppsList(filter);
    }

    @JavascriptInterface
    public void clearDeeplink() {
        TvUtils.clearActivityIntent(activity);
        // Logged after the activity intent is cleared, for example so that a deep link is not
        // handled again.
        Logger.log("method clearDeeplink", Logger.Level.INFO);
    }

    @JavascriptInterface
    public void launchSberPayDialog(String orderInfo) {
        bridge.launchSberPayDialog(orderInfo);
    }

    @JavascriptInterface
    public boolean isNewerVersion(String versionName) {
        UpdateManager manager = new UpdateManager();
        return manager.isNewerThanInstalled(versionName);
    }

    /**
     * Gated by a resource flag. When it is off, the page gets an error string and no update is
     * attempted.
     */
    @JavascriptInterface
    public String updateApp(String download_url, String hashSum, boolean checkConfirmed) {
        if (activity.getResources().getBoolean(R.bool.enable_update_function)) {
            return WebAppBridge.updateApp(download_url, hashSum, checkConfirmed);
        } else {
            return "{error:'update function is not available in this app'}";
        }
    }

    @JavascriptInterface
    public void openGooglePlayStoreAppPageOrReview() {
        // Devices detected as televisions get the store page. All others get the in-app review
        // flow.
        if (TvUtils.isTelevision(activity)) {
            TvUtils.openAppStorePage(activity);
        } else {
            TvUtils.requestAppReview(activity);
        }
    }

    @JavascriptInterface
    public void showCustomizeChannelsSidePanel() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.google.android.tvlauncher", "com.google.android.tvlauncher.settings.HomeScreenSettingsActivity"));
        // The resolveActivity check avoids an ActivityNotFoundException on devices without that
        // launcher. In that case the call only logs.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            Logger.log("method showCustomizeChannelsMenu", Logger.Level.INFO);
        } else {
            Logger.log("Customize channels menu is unavailable", Logger.Level.INFO);
        }
    }

    @JavascriptInterface
    public boolean setAuthKey(String key) {
        // Null, empty or whitespace-only keys are rejected with false. An accepted key is stored
        // as given, without trimming.
        if (key == null || key.trim().isEmpty()) {
            return false;
        }
        SharedPreferences.Editor editor = PreferencesManager.getPreferences(activity).edit();
        editor.putString(activity.getString(R.string.saved_auth_key), key);
        // apply() writes asynchronously, so the event below may reach listeners before the value
        // is on disk. Listeners read the in-memory preferences.
        editor.apply();

        // Listeners are notified so they can reload the key. clearAuthKey posts the same event
        // after removing it.
        EventDispatcher.post(new AuthKeyUpdatedEvent());
        return true;
    }

    @JavascriptInterface
    public void clearAuthKey() {
        SharedPreferences.Editor editor = PreferencesManager.getPreferences(activity).edit();
        editor.remove(activity.getString(R.string.saved_auth_key));
        editor.apply();

        EventDispatcher.post(new AuthKeyUpdatedEvent());
        Logger.log("method clearAuthKey", Logger.Level.INFO);
    }

    @JavascriptInterface
    public boolean setDeviceUID(String format) {
        return bridge.setDeviceUid(format);
    }

    @JavascriptInterface
    public void addExtraFeed(int feedId) {
        // Same notification the AddFeedToMainScreenReceiver sends for its broadcast, here
        // triggered by the page.
        new ChannelFeedSync(activity).notifyChannelCreated(feedId);
    }

    @JavascriptInterface
    public void startSpeechRecognition(String language) {
        if (TextUtils.isEmpty(language)) {
            // Falls back to the device locale in its toString form, for example "en_US".
            language = Locale.getDefault().toString();
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);

        // The intent is only built here. The event's handler is responsible for starting
        // recognition and receiving its results.
        EventDispatcher.post(new StartSpeechRecognition(intent));
    }
}
