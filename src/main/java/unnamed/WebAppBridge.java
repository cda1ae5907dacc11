/*
 * Exposes app actions to the portal page and answers with strings, booleans or JSON text. The
 * player setting lives in the default preferences, which are read once in the constructor. It is
 * stored under the same activePlayer key used in the JSON exchanged with the page. Outcomes that
 * arrive later, failed deep links and payment answers, are posted to EventDispatcher, the payment
 * answer as a script for the page.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.util.events.ExternalApplicationNotFoundEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent;
import ru.weltarel.wolfy.tv.androidstb.util.updater.UpdateManager;
import ru.weltarel.wolfy.tv.appcore.model.App;
import ru.weltarel.wolfy.tv.appcore.video.VideoPlayerControl;

/**
 * What the portal page's bridge reaches in the app. The public methods whose names start with an
 * underscore are called by name through AndroidJavascriptInterface.CallSub.
 */
public class WebAppBridge {
    private static final String ACTIVE_PLAYER = "activePlayer";

    private final FragmentActivity activity;
    private final VideoPlayerControl videoView;
    private final SharedPreferences preferences;

    public WebAppBridge(FragmentActivity activity, VideoPlayerControl videoView) {
        this.activity = activity;
        this.videoView = videoView;
        preferences = PreferencesManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Static and run with the application context, so it needs no bridge instance; the returned
     * string is whatever UpdateManager answers.
     */
    public static String updateApp(String url, String hash, boolean checkConfirmed) {
        return new UpdateManager().updateFromUrl(App.getAppContext(), url, hash, checkConfirmed);
    }

    public void _videostop() {
        videoView.stop();
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The player settings as a JSON object. */
    public String getVideoPlayerModifiers() {
        try {
            return new JSONObject().put(ACTIVE_PLAYER, TvUtils.getActivePlayer(activity, preferences)).toString();
        } catch (JSONException e) {
            // Any JSON failure yields an empty object rather than an exception for the page.
            return "{}";
        }
    }

    /** Takes the known settings from a JSON object and answers with the settings now in force. */
    public String setVideoPlayerModifier(String modifiers) {
        try {
            // Unknown keys are ignored, and a missing activePlayer leaves the setting as it was.
            JSONObject json = new JSONObject(modifiers);
            if (json.has(ACTIVE_PLAYER)) {
                // apply writes to disk later but updates the in-memory preferences at once, so the
                // read-back below already sees the new value.
                preferences.edit().putString(ACTIVE_PLAYER, json.getString(ACTIVE_PLAYER)).apply();
            }
        } catch (JSONException e) {
            // Malformed input, e.g. "not json", answers with the escaped parser message inside
            // single quotes instead of the current settings.
            return "{error:'" + JsEscaper.escape(e.getMessage()) + "'}";
        }
        return getVideoPlayerModifiers();
    }

    /**
     * Moves the music stream one step in the given direction, with FLAG_SHOW_UI showing the system
     * volume panel; the result is always true.
     */
    private boolean adjustVolume(int direction, boolean ui) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, ui ? AudioManager.FLAG_SHOW_UI : 0);
        return true;
    }

    public boolean volumeRaise(boolean ui) {
        return adjustVolume(AudioManager.ADJUST_RAISE, ui);
    }

    public boolean volumeLower(boolean ui) {
        return adjustVolume(AudioManager.ADJUST_LOWER, ui);
    }

    public boolean openExternalDeepLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            EventDispatcher.post(new ExternalApplicationNotFoundEvent(url));
            return false;
        }
    }

    /** Lists the launchable apps whose name or package contains filter, and starts the one picked. */
    public void showAppsList(String filter) {
        PackageManager packageManager = activity.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Both sides are lowercased with Locale.ROOT, so "TUBE" matches the label "Tube"; a null
        // or empty filter matches every app.
        String needle = filter == null ? "" : filter.toLowerCase(Locale.ROOT);
        List<String> labels = new ArrayList<>();
        // labels and intents grow in step, so the index picked in the dialog selects the matching
        // intent.
        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String label = String.valueOf(info.loadLabel(packageManager));
            String packageName = info.activityInfo.packageName;
            if (label.toLowerCase(Locale.ROOT).contains(needle) || packageName.toLowerCase(Locale.ROOT).contains(needle)) {
                labels.add(label);
                intents.add(new Intent(launcher).setClassName(packageName, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // runOnUiThread builds the dialog on the main thread, running the block at once when
        // already there.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(R.string.apps_list_title)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> activity.startActivity(intents.get(which)))
                .show());
    }

    /** Opens the payment dialog and hands its answer to the page's onSberPayResult. */
    public void launchSberPayDialog(String orderInfo) {
        // The status is escaped before it goes between single quotes in the script.
        PaymentSdk.launchPayment(activity, orderInfo, status -> EventDispatcher.post(
                new RequestExecuteJavascriptEvent("onSberPayResult('" + JsEscaper.escape(status) + "')")));
    }

    public boolean setDeviceUid(String uid) {
        return DeviceIdProvider.persistDeviceId(activity, preferences, uid);
    }
}
