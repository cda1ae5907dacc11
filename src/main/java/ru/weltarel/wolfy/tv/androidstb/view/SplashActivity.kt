package ru.weltarel.wolfy.tv.androidstb.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.media.tv.TvContract
import android.net.http.SslError
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.weltarel.wolfy.tv.androidstb.R
import ru.weltarel.wolfy.tv.androidstb.feeds.FeedsUpdateWorker
import ru.weltarel.wolfy.tv.androidstb.jsinterface.AndroidJavascriptInterface
import ru.weltarel.wolfy.tv.androidstb.util.NetworkChangeTracker
import ru.weltarel.wolfy.tv.androidstb.util.PowerChangeTracker
import ru.weltarel.wolfy.tv.androidstb.util.events.AuthKeyUpdatedEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.ClearVideoViewBoundsRequestEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.ExternalApplicationNotFoundEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.ExtraChannelCreatedEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.NetworkStatusChangedEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.OnSpeechErrorEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.PowerChangedEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestPermissionLaunchEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.SetBoundedVideoViewSizeRequestEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.StartSpeechRecognition
import ru.weltarel.wolfy.tv.androidstb.util.homebutton.HomeButtonHandlerAndroid11AndPrevious
import ru.weltarel.wolfy.tv.appcore.video.ImpulsSurfaceView
import unnamed.DelayedExecutor
import unnamed.HomeButtonHandler
import unnamed.Logger
import unnamed.PermissionCallback
import unnamed.PlaybackFailureListener
import unnamed.TvUtils
import unnamed.VoiceRecognizer
import unnamed.WebAppBridge

/**
 * The main screen: the portal page over the video, the page's bridge into the app, and the
 * trackers and events that the rest of the app works through.
 */
class SplashActivity : AppCompatActivity() {
    private lateinit var webView: ImpulsWebView
    private lateinit var videoContainer: FrameLayout
    private var networkChangeTracker: NetworkChangeTracker? = null
    private var powerChangeTracker: PowerChangeTracker? = null
    private var homeButtonHandler: HomeButtonHandler? = null
    private var pendingPermission: PermissionCallback? = null

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        pendingPermission?.onResult(granted)
        pendingPermission = null
    }
    private val speechLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val texts = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
        webView.evaluateJavascript(VoiceRecognizer.resultScript(texts, true), null)
    }
    private val channelLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Logger.logInfo("Channel browsable request answered: ${result.resultCode}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!TvUtils.isDeviceAllowed(this)) {
            return
        }
        setContentView(R.layout.activity_splash)
        videoContainer = findViewById<FrameLayout>(R.id.videoContainer)!!
        val videoView = ImpulsSurfaceView(this, videoContainer)
        videoContainer.addView(videoView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        videoView.setDisplaySize(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)

        webView = findViewById<ImpulsWebView>(R.id.webView)!!
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.javaScriptEnabled = true
        val dialogs = StbDialogs(this)
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                TvUtils.handleSslError(this@SplashActivity, handler, error, dialogs) {
                    Logger.logWarning("Portal not loaded: certificate refused")
                }
            }
        }
        webView.addJavascriptInterface(AndroidJavascriptInterface(this, WebAppBridge(this, videoView)), BRIDGE_NAME)
        loadPortal()

        EventBus.getDefault().register(this)
        FeedsUpdateWorker.companion.scheduleUpdates(this)
        networkChangeTracker = NetworkChangeTracker(this)
        powerChangeTracker = PowerChangeTracker(this)
        homeButtonHandler = HomeButtonHandlerAndroid11AndPrevious(this).apply {
            setListener { Logger.logInfo("Home button pressed") }
        }
    }

    /** Loads the portal page; a portal setting that the scheme check refuses is shown and loads nothing. */
    private fun loadPortal() {
        try {
            webView.loadUrl(TvUtils.getPortalUrl(this))
        } catch (e: IllegalArgumentException) {
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        networkChangeTracker?.stopTracking(this)
        powerChangeTracker?.unregisterScreenReceiver(this)
        homeButtonHandler?.release()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestExecuteJavascriptEvent) {
        webView.evaluateJavascript(event.command, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SetBoundedVideoViewSizeRequestEvent) {
        val bounds = FrameLayout.LayoutParams(event.width, event.height, Gravity.TOP or Gravity.START)
        bounds.leftMargin = event.left
        bounds.topMargin = event.top
        videoContainer.layoutParams = bounds
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClearVideoViewBoundsRequestEvent) {
        videoContainer.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartSpeechRecognition) {
        try {
            speechLauncher.launch(event.intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logError(e, "No speech recognizer")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSpeechErrorEvent) {
        webView.evaluateJavascript("onSpeechError(${event.errorType})", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestPermissionLaunchEvent) {
        if (TvUtils.hasPermission(this, event.permissionString)) {
            event.callback.onResult(true)
        } else {
            pendingPermission = event.callback
            permissionLauncher.launch(event.permissionString)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AuthKeyUpdatedEvent) {
        FeedsUpdateWorker.companion.updateFeedsNow(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExtraChannelCreatedEvent) {
        val request = Intent(TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE)
            .putExtra(TvContract.EXTRA_CHANNEL_ID, event.channelId)
        try {
            channelLauncher.launch(request)
        } catch (e: ActivityNotFoundException) {
            Logger.logError(e, "The TV cannot show channel ${event.channelId}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NetworkStatusChangedEvent) {
        if (event.isNetworkConnected) {
            DelayedExecutor.start(this, PlaybackFailureListener { loadPortal() })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PowerChangedEvent) {
        Logger.logInfo("Power state: ${event.action}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExternalApplicationNotFoundEvent) {
        Toast.makeText(this, getString(R.string.external_app_not_found, event.appIdString), Toast.LENGTH_LONG).show()
    }

    companion object {
        /** The name under which the portal page finds the bridge. */
        const val BRIDGE_NAME = "Android"
    }
}
