/*
 * Static helpers for an Android set-top-box app. They open system settings screens through chains
 * of fallbacks, keep a JSON config file on external storage, and start the in-app review flow.
 * They also read package and system properties, and decide TV-specific behaviour. Settings helpers
 * check isTelevision first, then try TV settings components in turn before generic Settings
 * actions. The throttled path also starts SplashActivity and records a timestamp in default
 * SharedPreferences, which is the only state the helpers share. readPersistentData and
 * writePersistentData both use config.txt in the directory picked by findExternalStorageDir.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.webkit.SslErrorHandler
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.lang.reflect.Method
import java.util.Scanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.weltarel.wolfy.tv.androidstb.R
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent
import ru.weltarel.wolfy.tv.androidstb.view.GreetingsDialog
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity
import ru.weltarel.wolfy.tv.androidstb.view.StbDialogs

object TvUtils {

    /**
     * Loading stages in declaration order NONE, LOADING, LOADED, INITIALIZED, so ordinal and
     * compareTo follow that progression.
     */
    enum class LoadState {
        NONE,
        LOADING,
        LOADED,
        INITIALIZED
    }

    /**
     * On a TV this starts the display screen of the TV settings package as a new task; if that
     * start throws, the generic display settings action is used, and a failure there is not
     * caught. Off TV the throttled route runs, which logs failures as a warning instead of
     * throwing.
     */
    @JvmStatic
    fun openDisplaySettings(activity: Activity) {
        if (isTelevision(activity)) {
            try {
                val componentName = ComponentName(
                    "com.android.tv.settings",
                    "com.android.tv.settings.device.display.DisplayActivity"
                )
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.flags =
                    (Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = componentName
                activity.startActivity(intent)
            } catch (e: Exception) {
                startSettingsIntent(activity, Settings.ACTION_DISPLAY_SETTINGS)
            }
        } else {
            startSettingsFallback(activity, Settings.ACTION_DISPLAY_SETTINGS)
        }
    }

    @JvmStatic
    fun openAppStorePage(context: Context) {
        val packageName = context.packageName
        // Both store URIs are a string resource with the package name appended. Only
        // ActivityNotFoundException on the first one switches to the second, which may itself
        // throw.
        val marketMoveUrl = context.getString(R.string.marketMoveUrl) + packageName
        val marketViewUrl = context.getString(R.string.marketViewUrl) + packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketMoveUrl)))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketViewUrl)))
        }
    }

    @JvmStatic
    fun openTvSettings(activity: Activity) {
        // The TV fallback chain is: explicit MainSettings component, then the TV settings
        // package's launch intent, then the phone Settings component, then ACTION_SETTINGS. Each
        // step runs only when the previous one threw.
        if (isTelevision(activity)) {
            val settingsIntent = Intent()
            settingsIntent.flags =
                (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
            try {
                settingsIntent.component = ComponentName(
                    "com.android.tv.settings",
                    "com.android.tv.settings.MainSettings"
                )
                activity.startActivity(settingsIntent)
            } catch (e: Exception) {
                //tv settings
                try {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // entry. Only a RuntimeException from this step moves on to the next one.
                    val intent =
                        activity.packageManager.getLaunchIntentForPackage("com.android.tv.settings")
                    activity.startActivity(intent)
                } catch (rEx: RuntimeException) {
                    Logger.logInfo("tv.settings not found!")
                    //android settings
                    try {
                        // The same intent is reused, so the NEW_TASK and PREVIOUS_IS_TOP flags
                        // carry over and only the component changes.
                        settingsIntent.component = ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings"
                        )
                        activity.startActivity(settingsIntent)
                    } catch (eS: Exception) {
                        eS.printStackTrace()
                        Logger.logInfo("android.settings not found!")
                        //last try
                        startSettingsIntent(activity, Settings.ACTION_SETTINGS)
                    }
                }
            }
        } else {
            startSettingsIntent(activity, Settings.ACTION_SETTINGS)
        }
    }

    @JvmStatic
    fun openWifiSettings(activity: Activity, isFinite: Boolean) {

        // On a TV, isFinite picks the Wi-Fi screen directly. Otherwise the wireless screen is
        // tried first, with no flags, and Wi-Fi is used only if that throws. Off TV the throttled
        // route runs whatever isFinite is.
        if (isTelevision(activity)) {
            if (isFinite) {
                startSettingsIntent(activity, Settings.ACTION_WIFI_SETTINGS)
            } else {
                try {
                    activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                } catch (e: Exception) {
                    startSettingsIntent(activity, Settings.ACTION_WIFI_SETTINGS)
                }
            }
        } else {
            startSettingsFallback(activity, Settings.ACTION_WIFI_SETTINGS)
        }
    }


    /**
     * Returns the parsed contents of config.txt. It returns an empty JSONObject when the directory
     * lookup throws, no directory exists, the file is missing, or the text is not a JSON object,
     * so callers can't tell an empty config from a failed read.
     */
    @JvmStatic
    fun readPersistentData(context: Context): JSONObject {
        val storageDir: File?
        try {
            storageDir = findExternalStorageDir(context)
        } catch (e: Exception) {
            Log.d("readPersistentData", e.toString())
            return JSONObject()
        }

        if (storageDir != null) {
            try {
                val reader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(File(storageDir, "config.txt")),
                        Charsets.UTF_8
                    ), DEFAULT_BUFFER_SIZE
                )
                // use closes the reader and the stream beneath it even when readText or the JSON
                // parse throws.
                return JSONObject(reader.use { it.readText() })
            } catch (e: Exception) {
                Log.d("readPersistentData", e.toString())
            }
        }
        return JSONObject()
    }

    @JvmStatic
    fun requestAppReview(context: Context) {
        // The review flow must be launched on an Activity, so any other context is logged and
        // ignored.
        if (context !is Activity) {
            Logger.logInfo("Context is not an instance of Activity")
            return
        }
        // Create the ReviewManager
        val manager = ReviewManagerFactory.create(context)

        // Initiate request for in-app review
        manager.requestReviewFlow().addOnCompleteListener { task ->
            launchReviewFlow(
                manager, context, task
            )
        }.addOnFailureListener { e -> onInAppRequestFailed(e) }
    }

    /**
     * The complete listener runs on failure too, so a failed request reaches both this method and
     * onInAppRequestFailed. Here the review UI starts only for a successful task with a non-null
     * ReviewInfo, and the cast relies on requestAppReview having checked the context type.
     */
    @JvmStatic
    private fun launchReviewFlow(manager: ReviewManager, context: Context, task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            task.result?.let {
                // Launch the review flow
                manager.launchReviewFlow(context as Activity, it)
                    // If the process fails
                    .addOnFailureListener { e -> onReviewFailed(e) }
                    // If successful
                    .addOnCompleteListener { completedTask -> onReviewFinished(completedTask) }
            }
        }
    }

    @JvmStatic
    private fun onReviewFailed(e: Exception) {
        Logger.logInfo("Rating failed: ${e.message}")
        // The message goes through JsEscaper before being placed between single quotes in the
        // alert script. A null message shows as the text null, because Kotlin templates render
        // null that way.
        EventDispatcher.post(RequestExecuteJavascriptEvent("alert('Rating failed: ${e.message?.let { JsEscaper.escape(it) }}')"))
    }

    @JvmStatic
    private fun onReviewFinished(task: Task<Void>) {
        Logger.logInfo("Review completed")
    }

    @JvmStatic
    private fun onInAppRequestFailed(e: Exception) {
        Logger.logInfo("In-app request failed: ${e.message}")
        EventDispatcher.post(RequestExecuteJavascriptEvent("alert('In-app request failed: ${e.message?.let { JsEscaper.escape(it) }}')"))
    }


    /**
     * Wraps the throttled launch and logs any exception as a warning, so callers never see a
     * missing settings screen.
     */
    @JvmStatic
    private fun startSettingsFallback(activity: Activity, settingsAction: String?) {
        val intent = Intent(settingsAction)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        try {
            startSettingsTracked(activity, intent)
        } catch (e: Exception) {
            Logger.logException(e, Logger.Level.WARNING)
        }
    }

    /**
     * Unlike startSettingsFallback, this lets ActivityNotFoundException reach the caller. Several
     * chains use it as their last step.
     */
    @JvmStatic
    private fun startSettingsIntent(
        activity: Activity, action: String?
    ) {
        val intent = Intent(action)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    @JvmStatic
    private fun startSettingsTracked(activity: Activity, intent: Intent?) {

        // Uses the default preferences, so every tracked launch shares one throttle timestamp.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        launchSettingsWithThrottle(activity, sharedPref, intent)
    }

    /**
     * SplashActivity is started, without animation, only when more than 12000 ms have passed since
     * the stored timestamp. With the default of 0 the first call starts it. Example: stored 100000
     * and now 110000 gives 10000, so the splash is skipped; now 113000 gives 13000, so it starts.
     */
    @JvmStatic
    fun launchSettingsWithThrottle(
        activity: Activity, sharedPrefs: SharedPreferences, intent: Intent?
    ) {
        val lastDateSettingsOpeningError =
            sharedPrefs.getLong("dateSettingsOpeningError", 0)
        // Запускать SplashActivity только если с прошлой попытки прошло больше 12 секунд
        if (System.currentTimeMillis() - lastDateSettingsOpeningError > 12000L) {
            val mainIntent = Intent(activity, SplashActivity::class.java)
            mainIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            try {
                activity.startActivity(mainIntent)
            } catch (e: ActivityNotFoundException) {
            }
        }
        // Any exception from the requested intent propagates; only ActivityNotFoundException for
        // the splash is ignored above.
        activity.startActivity(intent)
        val editor = sharedPrefs.edit()
        // The timestamp is written after the settings launch, so a launch that throws leaves the
        // stored time unchanged.
        editor.putLong("dateSettingsOpeningError", System.currentTimeMillis())
        editor.apply()
    }


    @JvmStatic
    fun writePersistentData(data: JSONObject, context: Context): Boolean {
        // Returns false when no storage directory is found or any step throws, and true after the
        // writer closes.
        return try {
            val exDir = findExternalStorageDir(context) ?: return false

            val file = File(exDir, "config.txt")
            // createNewFile does nothing if the file exists. FileOutputStream then truncates it,
            // so the old content is replaced, not appended.
            file.createNewFile()
            val out = PrintWriter(BufferedWriter(OutputStreamWriter(
                FileOutputStream(file), Charsets.UTF_8
            ), DEFAULT_BUFFER_SIZE))

            out.use {
                it.write(data.toString())
            }
            true
        } catch (e: Exception) {
            Log.d("writePersistentData", e.toString())
            false
        }
    }

    @JvmStatic
    fun checkPortalAvailability(
        coroutineScope: CoroutineScope,
        context: Context,
        onResult: (Boolean) -> Unit
    ) {
        // The probe runs on the IO dispatcher and the result is delivered on Main. Any exception,
        // including the IllegalArgumentException that getPortalUrl throws for a bad scheme, counts
        // as unavailable. An empty portal URL is passed to NetworkUtils.isUrlAvailable as it is.
        coroutineScope.launch(Dispatchers.IO) {
            var isAvailable: Boolean

            try {
                isAvailable = NetworkUtils.isUrlAvailable(context, getPortalUrl(context))
            } catch (e: Exception) {
                isAvailable = false
            }

            withContext(Dispatchers.Main) {
                onResult(isAvailable)
            }
        }
    }

    @JvmStatic
    fun clearActivityIntent(activity: Activity) {
        // The current intent is changed in place and set back, so later getIntent() reads on this
        // activity see no extras, data or flags, and an empty action.
        val intent = activity.getIntent()
        intent.replaceExtras(Bundle())
        intent.action = ""
        intent.data = null
        intent.flags = 0
        activity.setIntent(intent)
    }

    /**
     * @return возвращает внешний носитель. Если внедренный носитель (ранее альтернативный носитель) то он, иначе главный внешний носитель
     */
    @JvmStatic
    fun findExternalStorageDir(context: Context): File? {
        // Get all external storage paths
        val allExternalStorages = context.getExternalFilesDirs(null)
        // A null array is treated as no access.
        if (allExternalStorages == null) {
            Log.d("External storage", "no access granted")
            return null
        }

        var optionalEmulated: File? = null
        var optionalNotEmulated: File? = null

        // Emulated entries go to optionalEmulated and removable non-emulated ones to
        // optionalNotEmulated. A non-emulated, non-removable entry is ignored, and when several
        // entries match, the last one in array order wins.
        for (storage in allExternalStorages.filterNotNull()) { // an unmounted storage is a null entry
            val isRemovable = Environment.isExternalStorageRemovable(storage)
            if (Environment.isExternalStorageEmulated(storage)) {
                optionalEmulated = storage // remember emulated storage
            } else if (isRemovable) {
                optionalNotEmulated = storage // remember secondary storage
            }
        }

        // A removable physical card is preferred. For example, [emulated primary, SD card] returns
        // the SD card directory; the result is null when neither kind is found.
        return if (optionalNotEmulated != null) optionalNotEmulated else optionalEmulated
    }


    fun getAppIconResId(context: Context): Int? {
        return try {
            val packageManager = context.packageManager
            val appInfo = packageManager.getApplicationInfo(context.packageName, 0)
            // This is the icon resource id declared in the manifest, 0 when none is declared. The
            // result is null only when the lookup of this package fails.
            appInfo.icon
        } catch (e: PackageManager.NameNotFoundException) {
            null // Вернуть null, если пакет не найден
        }
    }

    @JvmStatic
    fun readMetaDataString(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // The meta-data entry holds a string resource id. A missing bundle throws, and a
            // missing key gives 0, which getString rejects; the catch turns both into an empty
            // string.
            val resId = info.metaData.getInt("com.microimpuls.meta")
            context.resources.getString(resId)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * @return возвращает версию приложения
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCode(context: Context): Int {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Reads the int versionCode field of this package's PackageInfo. NameNotFoundException is
        // declared so Java callers must handle it.
        return pInfo.versionCode
    }

    /**
     * @return default launcher, if has any
     */
    @JvmStatic
    private fun getDefaultLauncherPackage(context: Context): String {
        val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)

        // Returns an empty string when nothing resolves the HOME intent.
        val res =
            context.packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY)
                ?: return ""

        val homeActivities =
            context.packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // When no default is chosen, resolution yields the system chooser, whose package is not
        // among the queried home activities. The search then finds nothing and the method returns
        // an empty string.
        val launcher = homeActivities.find { x -> x.activityInfo.packageName == res.activityInfo.packageName }


        launcher?.activityInfo?.packageName?.let { packageName ->
            Log.d("DefaultLauncher", packageName)
            return packageName
        }

        return ""
    }

    /**
     * @return url портала, с проверкой схемы
     */
    @JvmStatic
    fun getPortalUrl(context: Context): String {
        val baseUrl = ProviderConfig().loadPortalUrl()

        return if (baseUrl != null && baseUrl.isNotEmpty()) {
            require(!(!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://"))) {
                context.getString(
                    R.string.incorrectUrl
                )
            }
            baseUrl

        } else  {
            // A null or empty URL is logged as an error and returned as an empty string rather
            // than thrown.
            Logger.logError(
                IllegalArgumentException(context.getString(R.string.errorPortalUrl)),
                context.getString(R.string.errorEmptyPortalUrl)
            )
            ""
        }
    }

    /**
     * @param sharedPrefs настройки
     * @return активный плеер
     */
    @JvmStatic
    fun getActivePlayer(context: Context, sharedPrefs: SharedPreferences): String {
        var activePlayer = sharedPrefs.getString("activePlayer", context.getString(R.string.defaultActivePlayer))
        // When the override resource is true, the stored player is reset to the default once per
        // upgrade. Example: recorded override version 40 and installed 41 means reset and store
        // 41; the next call compares 41 > 41 and keeps the user's choice.
        if (context.resources.getBoolean(R.bool.hasOverridePreferences)) {
            var versionCode = 0

            try {
                versionCode = getVersionCode(context)
            } catch (_: PackageManager.NameNotFoundException) {
            }

            if (versionCode > sharedPrefs.getInt("activePlayerPrefsOverrideVersion", 0)) {
                val editor = sharedPrefs.edit()
                activePlayer = context.getString(R.string.defaultActivePlayer)
                editor.putString("activePlayer", activePlayer)
                editor.putInt("activePlayerPrefsOverrideVersion", versionCode)
                editor.apply()
            }
        }

        // Any value outside the four known names, including null, becomes exoplayer rather than
        // the resource default.
        if (activePlayer !in hashSetOf(
                "exoplayer",
                "libvlc",
                "libvlc_mediacodec",
                "native"
            )
        ) {
            activePlayer = "exoplayer"
        }
        return activePlayer ?: context.getString(R.string.defaultActivePlayer)
    }


    @SuppressLint("PrivateApi")
    private fun getPropertyFromShell(propName: String): String {
        var property = ""
        try {
            val process = ProcessBuilder("/system/bin/getprop", propName)
                .redirectErrorStream(true)
                .start()

            val reader = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                property = line!!
            }

            process.destroy()

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return property
    }

    // get system properties
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getSystemProperty(propName: String): String {
        var property: String? = null
        try {
            // Calls the hidden SystemProperties.get by reflection. The shell path runs only when
            // reflection throws and property stays null.
            val clazz = Class.forName("android.os.SystemProperties")
            val getMethod: Method = clazz.getMethod("get", String::class.java)
            property = getMethod.invoke(null, propName) as String

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return property ?: getPropertyFromShell(propName)
    }

    /** Определяет сообщение для пользователя, которое нужно показать при ошибке сертификата и
     * показывает соответствующий диалог. */
    @JvmStatic
    fun handleSslError(
        context: Context,
        handler: SslErrorHandler?,
        error: SslError,
        alertDialog: StbDialogs?,
        onErrorDialogCancelledListener: DialogInterface.OnCancelListener
    ) {
        Logger.log("SSL Error on retrieve url " + error.url, Logger.Level.ERROR)
        // Each known primary error maps to its own message; any other code gets the generic
        // certificate warning.
        val certificateErrorId: Int = when (error.primaryError) {
            SslError.SSL_DATE_INVALID -> R.string.ssl_warning_certificate_date_invalid
            SslError.SSL_EXPIRED -> R.string.ssl_warning_certificate_expired
            SslError.SSL_UNTRUSTED -> R.string.ssl_warning_certificate_untrusted
            SslError.SSL_IDMISMATCH -> R.string.ssl_warning_certificate_id_mismatch
            SslError.SSL_NOTYETVALID -> R.string.ssl_warning_certificate_not_yet_valid
            SslError.SSL_INVALID -> R.string.ssl_warning_certificate_invalid
            else -> R.string.ssl_warning_certificate
        }
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val preferenceSslErrorIgnore = defaultSharedPreferences.getBoolean(
            "preferenceSslErrorIgnore", false
        )
        Logger.logDebug("SSL error: $certificateErrorId $error")
        // With the ignore preference on, the handler proceeds with no dialog. Otherwise the dialog
        // receives the handler and preferences and decides.
        if (!preferenceSslErrorIgnore) {
            alertDialog?.showSslErrorDialog(
                handler, defaultSharedPreferences, error.primaryError, certificateErrorId, onErrorDialogCancelledListener
            )
        } else {
            handler?.proceed()
        }
    }

    /** Проверяет, активен ли флаг в meta */
    @JvmStatic
    fun isMetaFlagEnabled(context: Context): Boolean {
        return try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )

            // Значение по умолчанию false
            val defaultEnablePref = false

            // Получите значение из метаданных с использованием значения по умолчанию
            info.metaData.getBoolean(context.getString(R.string.meta_flag), defaultEnablePref)
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun hasGoogleTvLauncher(context: Context): Boolean {
        return try {
            val info = context.packageManager.getPackageInfo("com.google.android.tvlauncher", PackageManager.GET_ACTIVITIES)
            //if EXISTS
            Log.d("AndroidTV", "Launcher found: ${info.packageName}")
            true
        } catch (e: PackageManager.NameNotFoundException) {
            //if NOT EXISTS
            Log.d("AndroidTV", "Launcher not found")
            false
        }
    }

    @JvmStatic
    fun isDeviceAllowed(activity: Activity): Boolean {
        // A null allow list admits every device.
        val available = ProviderConfig.getAllowedDevices() ?: return true
        if (available.isNotEmpty()) {
            // An entry matches when the model contains it or it contains the model. Example: model
            // X1 Pro matches entry X1 by the first test and entry X1 Pro Max by the second.
            for (deviceName in available) {
                if (DeviceInfo.getModel().contains(deviceName)) {
                    return true
                }
                if (deviceName.contains(DeviceInfo.getModel())) {
                    return true
                }
            }
        }
        // With no match, including an empty list, the activity finishes and GreetingsDialog opens
        // with NO_HISTORY, so it stays out of the back stack.
        activity.finish()
        val intent = Intent(activity, GreetingsDialog::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        activity.startActivity(intent)
        return false
    }


    @JvmStatic
    fun isDefaultLauncher(context: Context): Boolean {
        return context.packageName == getDefaultLauncherPackage(context)
    }

    @JvmStatic
    fun isTvOreoOrLater(context: Context): Boolean {
        // Requires API 26 or later and the television UI mode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isTelevision(context)
    }

    @JvmStatic
    fun isHdmiConnected(): Boolean {
        // Reads an integer from the first switch node that exists. Any positive value means
        // connected; a missing file or a non-integer gives false.
        var file = File("/sys/devices/virtual/switch/hdmi/state")
        if (!file.exists()) {
            file = File("/sys/class/switch/hdmi/state")
        }

        try {
            val scanner = Scanner(file)
            val state = scanner.nextInt()
            scanner.close()
            if (state > 0) {
                return true
            }
        } catch (_: Exception) {
        }

        return false
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun isTelevision(context: Context): Boolean {
        // Decides by the current UI mode type, not by package features.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    @JvmStatic
    fun openDateSettings(activity: Activity) {
        // Goes straight to the throttled launch with no catch, so ActivityNotFoundException
        // reaches the caller.
        startSettingsTracked(activity, Intent(Settings.ACTION_DATE_SETTINGS))
    }

    @JvmStatic
    fun openHomeSettings(context: Context) {
        // Up to Q, SplashActivity is disabled around the HOME start so that intent can't resolve
        // to it at that moment. It is enabled again right after, and DONT_KILL_APP keeps the
        // process alive for both changes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val componentName = ComponentName(context, SplashActivity::class.java)
            context.packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            context.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
            context.packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } else {
            val intent = Intent(Settings.ACTION_HOME_SETTINGS)
            // Above Q, home settings open only when some activity resolves the action; otherwise
            // an error is logged.
            if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace() // Log the error for debugging
                }
            } else {
                // Log if no activity is found
                val errorMessage = "Activity not found for intent: ${intent.action}"
                val onActivityNotFound = { message: String ->
                    Log.e("LauncherSelector", message)
                }
                onActivityNotFound(errorMessage)
            }
        }
    }
}
