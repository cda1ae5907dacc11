package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.appcore.model.App;

/**
 * The provider's settings: the portal and the models allowed to run the app, from the app's
 * settings with defaults in resources.
 */
public final class ProviderConfig {
    public static final String PORTAL_URL = "portal_url";
    public static final String ALLOWED_DEVICES = "allowed_devices";

    private static String setting(String key, int defaultResId) {
        Context context = App.getAppContext();
        SharedPreferences prefs = PreferencesManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, context.getString(defaultResId));
    }

    public String loadPortalUrl() {
        return setting(PORTAL_URL, R.string.portal_url);
    }

    /** The allowed model names, or null when no list is configured. */
    public static String[] getAllowedDevices() {
        String list = setting(ALLOWED_DEVICES, R.string.allowed_devices);
        return TextUtils.isEmpty(list) ? null : list.split("\\s*,\\s*");
    }
}
