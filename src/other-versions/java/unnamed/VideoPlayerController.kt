/*
 * Holds one video player backend at a time, VLC, Exo or native, and arranges the surfaces, layout
 * and listeners around it. selectPlayer creates or reuses the backend for a type name and attaches
 * the stored error, audio-track and subtitle listeners. play loads a URI, going through a 500 ms
 * debounce when the native player is active. setVideoBounds and setContainerSize lay out the
 * container and toggle sizeFixed, which decides whether setAspectRatioMode takes effect at once.
 * stateListener sits between each backend and the caller's listener, driving the shutter callback
 * on states 1 and 4.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ui.SubtitleView
import org.json.JSONArray
import ru.weltarel.wolfy.tv.appcore.model.App
import ru.weltarel.wolfy.tv.appcore.video.VideoPlayerControl
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.LinkedBlockingDeque

class VideoPlayerController(
    private val container: FrameLayout,
    private val surfaceContainer: FrameLayout,
    private val vlcSurface: SurfaceView,
    private val vlcSubtitleSurface: SurfaceView,
    private val exoSubtitleView: SubtitleView,
    private val playerStateListener: VideoPlayer.PlayerStateListener,
    private val shutterVisibilityChangeListener: (Any?) -> Unit
) {
    /**
     * Null until selectPlayer runs with a known type, and briefly null inside switchPlayer.
     */
    private var player: VideoPlayer? = null
    private var width = 0
    private var height = 0
    private var offsetX = 0
    private var offsetY = 0

    /**
     * True after setVideoBounds and false after setContainerSize; while true, setAspectRatioMode
     * only stores the mode.
     */
    private var sizeFixed = false
    private val pendingUris = LinkedBlockingDeque<String>()
    private var retryTimer: Timer? = null
    private var aspectRatioMode = "RESIZE_MODE_FILL"
    /**
     * The video and error listeners are read when events fire, so changing them affects the
     * current player at once. The audio-track and subtitle listeners reach a player only on the
     * next selectPlayer.
     */
    private var videoEventListener: VideoPlayerControl.PlayingStartListener? = null
    private var errorListener: VideoPlayerControl.ErrorListener? = null
    private var audioTrackListener: VideoPlayerControl.AudioTrackInfoListener? = null
    private var subtitleEventListener: VideoPlayerControl.SpuTrackInfoListener? = null

    /**
     * Both flags are read from resources on every access rather than cached.
     */
    private val isFullscreenSupported: Boolean
        get() = App.getAppContext().resources.getBoolean(R.bool.config_fullscreen_support)

    private val isAspectFillSupported: Boolean
        get() = App.getAppContext().resources.getBoolean(R.bool.config_aspect_fill_support)

    /**
     * Handed to every backend in place of the caller's listener. State 1 shows the shutter; state
     * 4 hides it and reports the duration through onPosition. Every state, these included, is then
     * forwarded.
     */
    private val stateListener: VideoPlayer.PlayerStateListener = object : VideoPlayer.PlayerStateListener {
        override fun onStateChanged(state: Int) {
            when (state) {
                1 ->
                    shutterVisibilityChangeListener.invoke(true)

                4 -> {
                    shutterVisibilityChangeListener.invoke(false)

                    player?.requestDuration(object : (Any?) -> Unit {
                        override fun invoke(value: Any?) {
                            // The duration must arrive as a Number and is narrowed to Int before
                            // reaching onPosition.
                            videoEventListener?.onPosition((value as Number).toLong().toInt())
                        }
                    })
                }
            }

            playerStateListener.onStateChanged(state)
        }
    }

    fun setVideoEventListener(listener: VideoPlayerControl.PlayingStartListener?) {
        videoEventListener = listener
    }

    fun setSubtitleEventListener(listener: VideoPlayerControl.SpuTrackInfoListener?) {
        subtitleEventListener = listener
    }

    fun selectPlayer(playerType: String) {
        Log.i("Selected player:", playerType)

        val prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext())
        // An unrecognised type name changes nothing in this block, but the current player still
        // gets the listeners attached below.
        when (playerType) {
            "libvlc_mediacodec", "libvlc" -> {
                // Devices up to KitKat fall back to the native player
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    selectPlayer("native")
                    return
                }

                // An existing VLC player is kept, so repeated selections only reapply the decoder
                // settings below.
                if (player != null && player !is VlcVideoPlayer) {
                    player?.release()
                    player = null
                }

                surfaceContainer.visibility = View.INVISIBLE
                vlcSurface.visibility = View.VISIBLE
                vlcSubtitleSurface.visibility = View.VISIBLE
                exoSubtitleView.visibility = View.INVISIBLE

                if (player == null) {
                    val player = VlcVideoPlayer(vlcSurface, vlcSubtitleSurface, stateListener)
                    player.setSubtitleTrackListener(subtitleEventListener)
                    this.player = player
                }

                // Apply the libvlc decoder settings
                val vlc = player as VlcVideoPlayer
                // Applied on every call, including to a reused player; hardware decoding is on
                // only for "libvlc_mediacodec".
                vlc.setHardwareDecodeEnabled(playerType == "libvlc_mediacodec")
                // Falls back to -1 when the preference has never been stored.
                vlc.hwDecodeMode = readHardwareAccelerationMode(prefs)
                vlc.setUseMeanCodec(isAspectFillSupported)
            }

            "exoplayer" -> {
                if (player != null && player !is ExoVideoPlayer) {
                    player?.release()
                    player = null
                }

                surfaceContainer.visibility = View.INVISIBLE
                // Exo also draws into vlcSurface, but its subtitles go to the SubtitleView instead
                // of the VLC subtitle surface.
                vlcSurface.visibility = View.VISIBLE
                vlcSubtitleSurface.visibility = View.INVISIBLE
                exoSubtitleView.visibility = View.VISIBLE

                if (player == null) {
                    val rendererMode: Int = readRendererMode(prefs)
                    val player = ExoVideoPlayer(
                        vlcSurface,
                        exoSubtitleView,
                        stateListener,
                        rendererMode,
                        isFullscreenSupported,
                        shutterVisibilityChangeListener
                    )
                    // Any playback failure reaches the error listener with a fixed message.
                    player.setFailureListener(object : PlaybackFailureListener {
                        override fun onFailure() {
                            errorListener?.onError("media not supported")
                        }
                    })
                    this.player = player
                }
            }

            "native" -> {
                // Unlike the other branches, native always releases and rebuilds, so selecting it
                // again yields a new instance.
                player?.release()
                player = null

                surfaceContainer.visibility = View.VISIBLE
                vlcSurface.visibility = View.INVISIBLE
                vlcSubtitleSurface.visibility = View.INVISIBLE
                exoSubtitleView.visibility = View.INVISIBLE

                if (player == null) player = NativeVideoPlayer(surfaceContainer, stateListener)
            }
        }

        player?.setErrorListener(object : (Any?) -> Unit {
            override fun invoke(value: Any?) {
                // The backend's error value is cast to String? before being passed on.
                errorListener?.onError(value as String?)
            }
        })

        player?.setOnAudioTrackInfoListener(audioTrackListener)
        player?.setSubtitleTrackListener(subtitleEventListener)
    }

    fun setVideoBounds(x: Int, y: Int, w: Int, h: Int) {
        offsetX = x
        offsetY = y
        width = w
        height = h

        val player = player
        var layoutParams: ViewGroup.LayoutParams?

        if (player is VlcVideoPlayer) {
            layoutParams = FrameLayout.LayoutParams(w, h)
            layoutParams.leftMargin = x
            layoutParams.topMargin = y
            container.layoutParams = layoutParams

            layoutParams = FrameLayout.LayoutParams(w, h)
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
            vlcSurface.layoutParams = layoutParams
            vlcSubtitleSurface.layoutParams = layoutParams

            player.setViewSize(w, h)
        } else {
            // The other backends only move the container; the native player is additionally told
            // the size below.
            var params = ViewGroup.MarginLayoutParams(w, h)
            params.setMargins(x, y, 0, 0)
            layoutParams = FrameLayout.LayoutParams(params)
            container.layoutParams = layoutParams
        }

        if (player is NativeVideoPlayer) player.setViewSize(w, h)

        sizeFixed = true
        // Fill is forced regardless of aspectRatioMode; a later setAspectRatioMode only stores its
        // value until setContainerSize runs.
        this.player?.setResizeMode("RESIZE_MODE_FILL")
    }

    fun getDecoderNames(playerType: String): JSONArray {
        val array = JSONArray()

        // An unrecognised type yields an empty array.
        when (playerType) {
            "libvlc_mediacodec", "libvlc" ->
                for (mode in VlcVideoPlayer.decoderNames())
                    array.put(mode)

            "exoplayer" ->
                for (d in ExoVideoPlayer.decoderNames())
                    array.put(d)

            "native" ->
                for (d in NativeVideoPlayer.decoderNames())
                    array.put(d)

        }

        return array
    }

    fun readRendererMode(sharedPrefs: SharedPreferences): Int {
        return sharedPrefs.getInt("exo_extension_renderer_mode", DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
    }

    fun readHardwareAccelerationMode(sharedPrefs: SharedPreferences): Int {
        return sharedPrefs.getInt("hardware_acceleration", -1)
    }

    // Only the most recent URI queued within the delay gets loaded
    private fun queueUriWithDelay(uri: String) {
        // Cancelling the previous timer drops its pending task. For example, play("a") then
        // play("b") within 500 ms queues both, and only "b" is loaded.
        if (retryTimer != null) {
            retryTimer?.cancel()
            retryTimer?.purge()
        }

        // State 2 is neither 1 nor 4, so it only reaches the caller's listener.
        stateListener.onStateChanged(2)

        pendingUris.addLast(uri)
        val timer = Timer()
        retryTimer = timer

        timer.schedule(object : TimerTask() {
            override fun run() {
                var uri: String? = null
                // The timer runs on its own thread, so player and view work is posted to the main
                // looper.
                val handler = Handler(Looper.getMainLooper())
                handler.post(object : Runnable {
                    override fun run() {
                        // Only the newest URI is kept; clearing drops every earlier one.
                        if (pendingUris.size > 0) {
                            try {
                                uri = pendingUris.last
                                pendingUris.clear()
                            } catch (e: Exception) {
                                logError(e)
                            }
                        }

                        if (uri != null) {
                            // For the native player this rebuilds a fresh instance before each
                            // debounced load.
                            switchPlayer()
                            player?.load(uri!!)
                            refreshPlayer()
                        }

                        retryTimer = null
                    }
                })
                timer.cancel() // the task runs once, so its timer's thread can end
            }
        }, 500)
    }

    fun play(uriString: String) {
        // Any other backend, or no player at all, loads immediately without the debounce.
        if (player is NativeVideoPlayer) {
            queueUriWithDelay(uriString)
        } else {
            player?.load(uriString)
            refreshPlayer()
        }
    }

    fun setAspectRatioMode(mode: String) {
        aspectRatioMode = mode
        // While the bounds are fixed, the mode is only stored and applied by the next
        // setContainerSize.
        if (!sizeFixed) player?.setResizeMode(aspectRatioMode)
    }

    fun refreshPlayer() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun stop() {
        player?.stop()
    }

    fun reset() {
    }

    fun release() {
        player?.release()
    }

    /**
     * Makes the container fill the given size without margins and reapplies the stored aspect
     * ratio mode.
     */
    fun setContainerSize(w: Int, h: Int) {
        val layoutParams: ViewGroup.LayoutParams?

        val params = FrameLayout.LayoutParams(w, h) // the surfaces' parent is a FrameLayout
        params.setMargins(0, 0, 0, 0)
        layoutParams = FrameLayout.LayoutParams(params)
        container.layoutParams = layoutParams

        if (player is VlcVideoPlayer) {
            // The VLC surfaces reuse the same params object as the container's source.
            vlcSurface.layoutParams = params
            vlcSubtitleSurface.layoutParams = params
            (player as VlcVideoPlayer).setViewSize(w, h)
        } else if (player is NativeVideoPlayer) {
            (player as NativeVideoPlayer).setViewSize(w, h)
        }

        sizeFixed = false
        player?.setResizeMode(aspectRatioMode)
    }

    /**
     * Rebuilds the current backend as a new instance of the same kind, with the same VLC decoding
     * choice; nothing happens when there is no player.
     */
    fun switchPlayer() {
        if (player != null) {
            val playerName: String

            if (player is NativeVideoPlayer) {
                playerName = "native"
            } else if (player is VlcVideoPlayer) {
                if ((player as VlcVideoPlayer).isHardwareDecodeEnabled) {
                    playerName = "libvlc_mediacodec"
                } else {
                    playerName = "libvlc"
                }
            } else {
                // Anything that is neither native nor VLC is treated as Exo.
                playerName = "exoplayer"
            }

            // The player must be nulled before selectPlayer so that every branch builds a new
            // instance rather than reusing this one.
            player?.release()
            player = null

            selectPlayer(playerName)
        }
    }

    fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    fun getPosition(): Long {
        // Returns 0 when no player exists.
        return if (player != null) player!!.getCurrentPosition() else 0
    }

    fun setVolume(trackId: Int) {
        // Selects an audio track by id; nothing else is changed here.
        player?.setAudioTrack(trackId)
    }

    fun setVideoTrack(trackId: Int) {
        // Selects a subtitle track by id.
        player?.setSubtitleTrack(trackId)
    }

    fun setAudioTrackListener(listener: VideoPlayerControl.AudioTrackInfoListener?) {
        audioTrackListener = listener
    }

    fun setErrorListener(listener: VideoPlayerControl.ErrorListener?) {
        errorListener = listener
    }

    val currentAspectRatioMode: String
        get() = player?.getResizeMode() ?: "RESIZE_MODE_FILL"

    fun isPlaying(): Boolean {
        // Returns false when no player exists.
        return if (player != null) player!!.isPlaying() else false
    }

    companion object
}
