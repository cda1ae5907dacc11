/*
 * Resolves a device identifier and keeps it in two stores: a SharedPreferences entry and a JSON
 * record written through TvUtils persistent data. getDeviceId takes the stored preference value,
 * lets a valid settingsID from the persistent record override it, and runs one of three resolve
 * chains only when neither store yields an ID. The device_id_strategy integer resource picks the
 * chain. Each chain tries hardware and platform sources in a fixed order, then falls back to a
 * generated UUID or to the sentinel "-1". An ID that did not come from the persistent record is
 * then written back to it, or a write-permission request is posted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestPermissionLaunchEvent;

public abstract class DeviceIdProvider {

    /**
     * Strategy 1 chain: the composite telephony-plus-ANDROID_ID string, then readSerialNumber,
     * then the ID kept in device_id.xml. A value counts when it is non-empty and not "unknown" in
     * any letter case. The last step generates an ID when none is stored, so this chain does not
     * produce "-1".
     */
    private static String resolveDeviceIdPrimary(Context context) {
        String id = null;

        try {
            id = readCompositeId(context);
        } catch (Exception e) {
            Logger.logException(e, Logger.Level.ERROR);
        }

        if (!TextUtils.isEmpty(id) && !"unknown".equalsIgnoreCase(id)) {
            return id;
        }

        id = readSerialNumber(context);

        if (!TextUtils.isEmpty(id) && !"unknown".equalsIgnoreCase(id)) {
            return id;
        }

        id = getOrCreatePrefsId(context);

        return id;
    }

    /**
     * Strategy 2 chain: readSerialOrImei, then the stored or generated preference ID.
     */
    private static String resolveDeviceIdSecondary(Context applicationContext) {
        String id = readSerialOrImei(applicationContext);
        if (!TextUtils.isEmpty(id) && !"unknown".equalsIgnoreCase(id)) {
            return id;
        }
        id = getOrCreatePrefsId(applicationContext);
        return id;
    }

    /**
     * Used for every strategy value other than 1 or 2. It tries the persistent record (API 23+
     * with read-storage permission), then hardware sources below API 30, then the system-property
     * serial when the manufacturer name contains the shown string. This chain has no generated
     * fallback.
     */
    private static String resolveDeviceIdTertiary(Context applicationContext) {
        String id = null;
        int androidSdkInt = Build.VERSION.SDK_INT;
        if (androidSdkInt >= Build.VERSION_CODES.M && TvUtils.hasPermission(applicationContext, "android.permission.READ_EXTERNAL_STORAGE")) {
            id = readSettingsId(applicationContext);
        }

        if (TextUtils.isEmpty(id) && androidSdkInt < Build.VERSION_CODES.R) {
            id = readSerialOrImei(applicationContext);
        }

        if (isInvalidId(id)) {
            if ((Build.MANUFACTURER).contains("Imaqliq")) {
                id = readSystemPropertySerial();
            }
        }

        // && binds tighter than ||, so this reads as (id non-null and containing the shown digit
        // run) or id invalid. Either case gives "-1" and nothing is stored. A valid ID is written
        // to the persistent record here, and getDeviceId may write it again.
        if (id != null && id.contains("123456789") || isInvalidId(id)) {
            id = "-1";
        } else {
            storeSettingsId(applicationContext, id);
        }
        return id;
    }

    /**
     * Reads device_id from the private device_id.xml file. When it is missing or empty, a new ID
     * is generated and saved with apply(), so later calls see the same value.
     */
    private static String getOrCreatePrefsId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);

        if (TextUtils.isEmpty(id)) {
            id = generateDeviceId();
            preferences.edit().putString("device_id", id).apply();
        }

        return id;
    }

    /**
     * The result may be the sentinel "-1" when strategy 3 finds nothing.
     */
    public static String getDeviceId(Context context, SharedPreferences preferences) {
        Context applicationContext = context.getApplicationContext();
        String id = preferences.getString("deviceIdPreference", null);
        int deviceIdStrategy = applicationContext.getResources().getInteger(R.integer.device_id_strategy);
        // A missing version (read as -1) marks a first run: the strategy number is recorded and
        // any stored ID is dropped so it is resolved afresh. The version is written only here, so
        // a later change to the strategy resource does not reset it.
        int storedVersion = preferences.getInt("deviceIdPreferenceVersion", -1);
        if (storedVersion < 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("deviceIdPreferenceVersion", deviceIdStrategy);
            editor.apply();
            id = null;
        }
        boolean hasReadStoragePerm = false, foundInSettings = false;
        int androidSdkInt = Build.VERSION.SDK_INT;
        // On API 23+ with read-storage permission, a valid settingsID replaces the preference
        // value. foundInSettings then stops it from being written back below.
        if (androidSdkInt >= Build.VERSION_CODES.M) {
            hasReadStoragePerm = TvUtils.hasPermission(applicationContext, "android.permission.READ_EXTERNAL_STORAGE");
            if (hasReadStoragePerm) {
                String settingsId = readSettingsId(applicationContext);
                if (!isInvalidId(settingsId)) {
                    foundInSettings = true;
                    id = settingsId;
                }
            }
        }

        // "-1" is not saved to preferences, so the next call tries to resolve again.
        if (TextUtils.isEmpty(id)) {
            id = (deviceIdStrategy == 1 ? resolveDeviceIdPrimary(applicationContext)
                    : deviceIdStrategy == 2 ? resolveDeviceIdSecondary(applicationContext)
                    : resolveDeviceIdTertiary(applicationContext));

            if (!id.equals("-1")) {
                storePrefId(preferences, id);
            }
        }

        /**
         * Save the found ID in external device settings if it doesn't come from there, or ask for
         * the write permission first.
         */
        if (!foundInSettings && !TextUtils.isEmpty(id) && !id.equals("-1")
                && androidSdkInt >= Build.VERSION_CODES.M) {
            // Without write permission, a request is posted only when read permission was granted
            // and the disable_storage_permission_request resource is false. The ID is stored from
            // the callback if the request is granted.
            if (TvUtils.hasPermission(applicationContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                storeSettingsId(applicationContext, id);
            } else if (hasReadStoragePerm) {
                if (!applicationContext.getResources().getBoolean(R.bool.disable_storage_permission_request)) {
                    // The lambda needs an effectively final copy because id is reassigned above.
                    final String deviceId = id;
                    EventDispatcher.post(new RequestPermissionLaunchEvent("android.permission.WRITE_EXTERNAL_STORAGE",
                            (result) -> {
                                if (result) {
                                    storeSettingsId(applicationContext, deviceId);
                                }
                            }));
                }
            }
        }
        return id;
    }

    /**
     * Returns the first usable value from four sources in order, or "unknown": system properties,
     * Build serial, ANDROID_ID, and the telephony device ID.
     */
    private static String readSerialNumber(Context context) {
        String id = null;

        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    try {
                        // SystemProperties is not public API, so it is reached by reflection. A
                        // failure is logged and the loop goes on to the next source.
                        Class<?> c = Class.forName("android.os.SystemProperties");
                        Method get = c.getMethod("get", String.class);

                        id = (String) get.invoke(c, "ro.product.serialno");

                        if (!TextUtils.isEmpty(id) && !"unknown".equalsIgnoreCase(id)) {
                            return id;
                        }

                        id = (String) get.invoke(c, "ro.serialno");
                    } catch (Exception e) {
                        Logger.logError("DeviceId read error : " + e.getMessage());
                    }

                    break;
                case 1:
                    // Without READ_PHONE_STATE on API 26+, id keeps case 0's rejected value, so
                    // the check below fails again and the loop continues.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            if (ContextCompat.checkSelfPermission(context,
                                    "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                                id = Build.getSerial();
                            }
                        } catch (Exception e) {
                            Logger.logWarning("Get serial error : " +
                                    e.getMessage());
                        }
                    } else {
                        id = Build.SERIAL;
                    }
                    break;
                case 2:
                    id = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    break;
                case 3:
                    try {
                        // Any exception here, such as a null service or a refused permission, is
                        // logged and id stays as before.
                        id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    } catch (Exception e) {
                        Logger.logError("Telephony DeviceId read error : " + e.getMessage());
                    }
                    break;

                default:
                    return "unknown";
            }

            if (!TextUtils.isEmpty(id) && !"unknown".equalsIgnoreCase(id)) {
                return id;
            }
        }

        return "unknown";
    }

    /**
     * Same loop pattern as readSerialNumber, but without ANDROID_ID and without a permission check
     * before Build.getSerial.
     */
    private static String readSerialOrImei(Context context) {

        String id = null;
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    id = readSystemPropertySerial();
                    break;

                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            // A SecurityException from getSerial is caught, leaving the rejected
                            // system-property value in id.
                            id = Build.getSerial();
                        } catch (Exception e) {
                            Logger.logError("Get serial error : " + e.getMessage());
                        }
                    } else {
                        id = Build.SERIAL;
                    }
                    break;

                case 2:
                    try {
                        id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                                .getDeviceId();
                    } catch (Exception e) {
                        Logger.logError("Telephony DeviceId read error : " + e.getMessage());
                    }
                    break;

                default:
                    return "unknown";
            }

            if (!TextUtils.isEmpty(id) && !"unknown".equalsIgnoreCase(id)) {
                return id;
            }
        }
        return "unknown";
    }

    /**
     * Returns ro.product.serialno, or ro.serialno when the first is invalid. Returns null if
     * reflection fails first. The result can still be invalid, so callers test it.
     */
    private static String readSystemPropertySerial() {
        String id = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            id = (String) get.invoke(c, "ro.product.serialno");
            if (isInvalidId(id)) {
                id = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception e) {
            Logger.logError("Serial number read error : " + e.getMessage());
        }
        return id;
    }

    /**
     * Appends to "35" the last digit of the length of each of seven Build fields. For example,
     * BOARD of length 12 adds 2 and BRAND of length 6 adds 6. The UUID takes this string's
     * hashCode as its high half and the serial's as its low half. Only build constants feed in, so
     * the result repeats for the same fields.
     */
    private static String generateDeviceId() {
        String id;
        id = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        try {
            // A null SERIAL makes toString throw, which also leads to the fixed low half below.
            String serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(id.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // Fixed second half when the serial cannot be read.
            return new UUID(id.hashCode(), -905839116).toString();
        }
    }

    /**
     * Returns "<hardwareId> <ANDROID_ID>", or null when ANDROID_ID is null or no hardware ID is
     * found. The Build serial stands in for a missing telephony ID. A read exception is swallowed,
     * keeping whatever was read before it.
     */
    private static String readCompositeId(Context context) {
        String id = null, settingsId = null, hardwareId = null;

        try {
            settingsId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            hardwareId = ((TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }

        if (settingsId != null) {
            if (hardwareId == null || "unknown".equals(hardwareId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {

                        if (ContextCompat.checkSelfPermission(context,
                                "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                            hardwareId = Build.getSerial();
                        }
                    } catch (Exception e) {
                        Logger.logWarning("Get serial error : " +
                                e.getMessage());
                    }
                } else {
                    hardwareId = Build.SERIAL;
                }

                if (hardwareId == null || "unknown".equals(hardwareId)) {
                    // id is still null here.
                    return id;
                }
            }
            id = hardwareId + " " + settingsId;
        }
        return id;
    }

    private static boolean isInvalidId(String id) {
        return TextUtils.isEmpty(id)
                || "unknown".equalsIgnoreCase(id);
    }

    /**
     * The result reflects only the preferences commit; the persistent-record write result is
     * ignored.
     */
    public static boolean persistDeviceId(Context context, SharedPreferences sharedPreferences, String deviceId) {
        storeSettingsId(context, deviceId);
        return storePrefId(sharedPreferences, deviceId);
    }

    /**
     * Returns null below API 21, or when reading the record or the key throws.
     */
    private static String readSettingsId(Context context) {
        String deviceId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JSONObject jsonObject = TvUtils.readPersistentData(context);
            try {
                deviceId = jsonObject.getString("settingsID");
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    /**
     * Writes a fresh object holding only settingsID. Below API 21 nothing is written and true is
     * returned.
     */
    private static boolean storeSettingsId(Context context, String deviceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("settingsID", deviceId);
            } catch (JSONException e) {
            }
            return TvUtils.writePersistentData(jsonObject, context);
        }
        return true;
    }

    /**
     * commit() writes synchronously and reports success, which persistDeviceId returns.
     */
    private static boolean storePrefId(SharedPreferences sharedPreferences, String deviceId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceIdPreference", deviceId);
        return editor.commit();
    }
}
