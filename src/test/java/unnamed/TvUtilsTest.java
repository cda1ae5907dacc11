/*
 * Exercises TvUtils under Robolectric against the test application's default preferences, which
 * PreferencesManager supplies and every test shares through the prefs field. The tests cover four
 * areas. The portal URL is returned only when its scheme is accepted. A stored player choice is
 * reset once when resources turn on override preferences. The date settings shortcut starts
 * SplashActivity after the settings screen only on its first call. On a TV, the display settings
 * shortcut starts only the TV settings display screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class TvUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each step writes with commit(), which saves before returning, so the TvUtils call that
     * follows reads the value just stored.
     */
    private final SharedPreferences prefs = PreferencesManager.getDefaultSharedPreferences(app);

    @Test
    public void portalUrlIsCheckedForItsScheme() {
        // An https URL is given back unchanged, an empty one comes back as "", and an ftp URL
        // makes getPortalUrl throw with the incorrectUrl string as its message.
        prefs.edit().putString(ProviderConfig.PORTAL_URL, "https://portal.example/stb/").commit();
        assertEquals("https://portal.example/stb/", TvUtils.getPortalUrl(app));
        prefs.edit().putString(ProviderConfig.PORTAL_URL, "").commit();
        assertEquals("", TvUtils.getPortalUrl(app));
        prefs.edit().putString(ProviderConfig.PORTAL_URL, "ftp://portal.example/").commit();
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> TvUtils.getPortalUrl(app));
        assertEquals(app.getString(R.string.incorrectUrl), refused.getMessage());
    }

    @Test
    public void activePlayerIsResetOnceForANewVersionWhenOverridesAreOn() {
        Resources base = app.getResources();
        // These resources report true for hasOverridePreferences and answer every other boolean
        // from the application's own resources.
        Resources overriding = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.hasOverridePreferences || super.getBoolean(id);
            }
        };
        // The wrapper swaps only the resources, so TvUtils sees the override flag while it reads
        // and writes the same prefs as the plain app.
        Context device = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return overriding;
            }
        };
        // Trace: with no override, libvlc is kept. On the overriding context it is replaced by
        // exoplayer, and version 1 is stored. A later libvlc survives that context because the
        // version is already recorded. A stored mplayer reads as exoplayer even without the flag.
        prefs.edit().putString("activePlayer", "libvlc").commit();
        assertEquals("libvlc", TvUtils.getActivePlayer(app, prefs));
        assertEquals("exoplayer", TvUtils.getActivePlayer(device, prefs));
        assertEquals(1, prefs.getInt("activePlayerPrefsOverrideVersion", 0));
        prefs.edit().putString("activePlayer", "libvlc").commit();
        assertEquals("libvlc", TvUtils.getActivePlayer(device, prefs));
        prefs.edit().putString("activePlayer", "mplayer").commit();
        assertEquals("exoplayer", TvUtils.getActivePlayer(app, prefs));
    }

    @Test
    public void settingsShortcutBringsTheAppBackAtMostOnceIn12Seconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TvUtils.openDateSettings(activity);
        // getNextStartedActivity hands back started intents oldest first, so the date settings
        // intent must come before the SplashActivity one.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second call straight after the first starts only the settings screen, and the null
        // that follows proves no SplashActivity was queued.
        TvUtils.openDateSettings(activity);
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void displaySettingsOnATvOpenOnlyTheTvDisplayScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The UiModeManager shadow is put into television mode before the call, so
        // openDisplaySettings takes its TV branch.
        shadowOf(app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        TvUtils.openDisplaySettings(activity);
        assertEquals("com.android.tv.settings.device.display.DisplayActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The null shows that exactly one activity was started for the TV display screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
