/*
 * Robolectric tests of DeviceIdProvider.getDeviceId, which picks how to build an id from a
 * strategy number in resources, and of TvUtils' persistent JSON data. setUp fixes the ANDROID_ID
 * setting and the telephony device id, marks external storage as emulated, and registers for
 * RequestPermissionLaunchEvent so permission prompts land in a list. device wraps the application
 * so each call can choose its strategy and prompt flag. prefs holds the id kept between calls, so
 * tests clear it before computing an id afresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

import ru.weltarel.wolfy.tv.androidstb.util.events.RequestPermissionLaunchEvent;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {
    /**
     * Resource ids whose integer and boolean values the wrapped Resources replace. Every other id
     * falls through to the real resources.
     */
    private static final int STRATEGY = 0x7f0b000e;
    private static final int NO_PERMISSION_PROMPT = 0x7f050003;
    private Application app;
    private SharedPreferences prefs;
    private final List<RequestPermissionLaunchEvent> requests = new ArrayList<>();

    @Subscribe
    public void onEvent(RequestPermissionLaunchEvent event) {
        requests.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesManager.getDefaultSharedPreferences(app);
        ShadowEnvironment.setExternalStorageEmulated(app.getExternalFilesDir(null), true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The app as a device whose resources give this strategy and permission-prompt flag. */
    private Context device(int strategy, boolean noPrompt) {
        Resources base = app.getResources();
        // Built over the same assets, metrics and configuration, so every other resource resolves
        // exactly as in the app.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getInteger(int id) {
                return id == STRATEGY ? strategy : super.getInteger(id);
            }

            @Override
            public boolean getBoolean(int id) {
                return id == NO_PERMISSION_PROMPT ? noPrompt : super.getBoolean(id);
            }
        };
        // getApplicationContext returns the wrapper itself, so code that switches to the
        // application context still sees the replaced resources.
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    private String settingsId() throws Exception {
        JSONObject data = TvUtils.readPersistentData(app);
        // Null when the data has no settingsID key.
        return data.has("settingsID") ? data.getString("settingsID") : null;
    }

    @Test
    public void eachStrategyGivesItsId() {
        // Strategy 1 joins the telephony id and ANDROID_ID with a space, and strategy 2 gives the
        // telephony id alone. Strategy 3 gives -1 when there is no telephony id and no storage
        // permission, and stores nothing.
        assertEquals("356938035643809 a1b2c3", DeviceIdProvider.getDeviceId(device(1, true), prefs));
        // The id is kept under deviceIdPreference (see the next test), so prefs are cleared before
        // another strategy is tried.
        prefs.edit().clear().commit();
        assertEquals("356938035643809", DeviceIdProvider.getDeviceId(device(2, true), prefs));
        prefs.edit().clear().commit();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
        assertEquals("-1", DeviceIdProvider.getDeviceId(device(3, true), prefs));
        assertNull(prefs.getString("deviceIdPreference", null));
    }

    @Test
    public void primaryFallsBackToAGeneratedIdKeptInItsOwnFile() {
        // With both sources reading unknown, strategy 1 generates an id. It is saved in the
        // device_id.xml preferences and in prefs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "unknown");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("unknown");
        String generated = DeviceIdProvider.getDeviceId(device(1, true), prefs);
        assertEquals(generated, app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null));
        assertEquals(generated, prefs.getString("deviceIdPreference", null));
    }

    @Test
    public void tertiaryRulesForSettingsFileSerialAndTestIds() throws Exception {
        // With storage permissions, this manufacturer and this serial property, strategy 3 returns
        // the serial and writes it as settingsID.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowBuild.setManufacturer("Imaqliq");
        ShadowSystemProperties.override("ro.product.serialno", "IMQ0001");
        assertEquals("IMQ0001", DeviceIdProvider.getDeviceId(device(3, true), prefs));
        assertEquals("IMQ0001", settingsId());

        // A settingsID already in the file then wins over the serial.
        TvUtils.writePersistentData(new JSONObject().put("settingsID", "cfg-77"), app);
        prefs.edit().clear().commit();
        assertEquals("cfg-77", DeviceIdProvider.getDeviceId(device(3, true), prefs));

        // With an empty file and the serial X123456789, strategy 3 accepts neither and returns -1.
        TvUtils.writePersistentData(new JSONObject(), app);
        ShadowSystemProperties.override("ro.product.serialno", "X123456789");
        prefs.edit().clear().commit();
        assertEquals("-1", DeviceIdProvider.getDeviceId(device(3, true), prefs));
    }

    @Test
    public void writePermissionIsAskedUnlessTheFlagTurnsThePromptOff() throws Exception {
        // Only read permission is granted. With the prompt flag on (true), nothing is asked. With
        // it false, one write-permission request is posted, and settingsID is written only once
        // its callback reports a grant.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceIdProvider.getDeviceId(device(1, true), prefs);
        assertTrue(requests.isEmpty());

        prefs.edit().clear().commit();
        String id = DeviceIdProvider.getDeviceId(device(1, false), prefs);
        assertEquals(1, requests.size());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, requests.get(0).getPermissionString());
        assertNull(settingsId());
        requests.get(0).getCallback().onResult(true);
        assertEquals(id, settingsId());
    }

    @Test
    public void persistentDataRoundTripsThroughTheConfigFile() throws Exception {
        assertTrue(TvUtils.writePersistentData(new JSONObject().put("settingsID", "box-1").put("n", 2), app));
        // toString keeps the keys in insertion order, so the exact string can be compared.
        assertEquals("{\"settingsID\":\"box-1\",\"n\":2}", TvUtils.readPersistentData(app).toString());
    }
}
