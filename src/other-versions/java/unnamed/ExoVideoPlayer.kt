/*
 * Wraps one ExoPlayer behind the VideoPlayer interface and draws into the given SurfaceView and
 * SubtitleView. The constructor builds the track selector, renderers factory and live speed
 * control, then attaches the surface and a single PlayerListener. Most commands (load, play,
 * pause, seek, stop, track choice, duration) are posted through a Handler to the player's
 * application looper, which the builder sets to the main looper. isPlaying and getCurrentPosition
 * instead block on the main dispatcher. PlayerListener turns player callbacks into state codes,
 * shutter toggles, error strings and cues, and starts the track listing that feeds the audio and
 * subtitle listeners.
 */
package unnamed

import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.ui.SubtitleView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ru.weltarel.wolfy.tv.androidstb.util.events.SendErrorMessageToServer
import ru.weltarel.wolfy.tv.appcore.model.App
import ru.weltarel.wolfy.tv.appcore.video.VideoPlayerControl.AudioTrackInfoListener
import ru.weltarel.wolfy.tv.appcore.video.VideoPlayerControl.SpuTrackInfoListener
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

/**
 * Callers should call release last: it nulls the player, so every later command becomes a no-op.
 * shutterListener receives true when the player goes idle and false when the first frame is
 * rendered.
 */
class ExoVideoPlayer(
    private val surfaceView: SurfaceView,
    private val subtitleView: SubtitleView,
    private val stateListener: VideoPlayer.PlayerStateListener,
    private val bufferDurationMs: Int,
    private val tunnelingEnabled: Boolean,
    private val shutterListener: (Boolean) -> Unit
) : VideoPlayer {

    /**
     * Nothing in this class assigns these two fields, so every loadMedia call seeks to window 0 at
     * 0 ms before prepare.
     */
    private var windowIndex = 0          // позиция, с которой начинаем
    private var positionMs   = 0L

    companion object {
        /**
         * The getter builds a new array on each access. The names are the same strings that
         * setResizeMode matches.
         */
        val resizeModes: Array<String>
            get() = arrayOf(
                "RESIZE_MODE_FIT",
                "RESIZE_MODE_ZOOM",
                "RESIZE_MODE_FILL",
                "RESIZE_MODE_FIXED_HEIGHT",
                "RESIZE_MODE_FIXED_WIDTH"
            )

        /**
         * Suffixes checked by isProblematicDevice, ignoring letter case.
         */
        private val problematicModels = arrayOf("vermax")
    }

    /**
     * Set by setOnAudioTrackInfoListener and read only when updateTrackInfo delivers its lists.
     */
    private var audioTrackListener: AudioTrackInfoListener? = null
    /**
     * Set by setSubtitleTrackListener. It is called once per text renderer each time
     * updateTrackInfo runs.
     */
    private var subtitleTrackListener: SpuTrackInfoListener? = null

    /**
     * Screen size is read once, at construction. setResizeMode uses these values and does not
     * re-read the display.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Only setResizeMode changes this. The default is stored but is not applied to the layout
     * until setResizeMode is called.
     */
    private var resizeMode = "RESIZE_MODE_FILL"
    /**
     * Nothing here sets this to false, so loadMedia always starts playback as soon as the player
     * is ready.
     */
    private var playWhenReady = true

    /**
     * Cleared by release, after which errors are no longer reported.
     */
    private var errorListener: ((String?) -> Unit)? = null

    private var failureListener: PlaybackFailureListener? = null
    /**
     * Nullable so that release can drop it. Every command reaches the player through player?.let,
     * so after release each command is silently skipped.
     */
    private var player: ExoPlayer? = null
    /**
     * A single instance is kept so that release removes the same object that init added.
     */
    private val playerListener = PlayerListener()

    init {
        val application = App.getInstance()
        // The adaptive factory lets the selector switch between variant bitrates. tunnelingEnabled
        // is passed into one of the chained parameter setters.
        val trackSelector = DefaultTrackSelector(application, AdaptiveTrackSelection.Factory())
        trackSelector.setParameters(
            trackSelector
                .buildUponParameters()
                .j(true)
                .g(false)
                .i(true)
                .h(tunnelingEnabled)
                .build()
        )

        // The renderers factory receives bufferDurationMs and one boolean flag.
        val renderersFactory = DefaultRenderersFactory(application)
        renderersFactory.j(bufferDurationMs)
        renderersFactory.i(true)
        // На проблемных устройствах скорость live-воспроизведения не подстраивается
        val loadControl = if (isProblematicDevice()) {
            // Both fallback speeds are 1.0, so when the media gives no live speed range of its
            // own, the speed stays at normal.
            DefaultLivePlaybackSpeedControl.Builder()
                .setFallbackMinPlaybackSpeed(1.0f)
                .setFallbackMaxPlaybackSpeed(1.0f)
                .build()
        } else {
            DefaultLivePlaybackSpeedControl.Builder()
                .build()
        }
        // The variable named loadControl holds the live speed control. The actual load control is
        // a fresh DefaultLoadControl. Because the main looper is set, callbacks arrive on the main
        // thread and getApplicationLooper returns it.
        player = ExoPlayer.Builder(application, renderersFactory)
            .setVideoScalingMode(1)
            .setTrackSelector(trackSelector)
            .setLoadControl(DefaultLoadControl())
            .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(App.getInstance()))
            .setLooper(Looper.getMainLooper())
            .setLivePlaybackSpeedControl(loadControl)
            .build()

        // The surface is attached only here, from the holder as it is at construction. No other
        // method re-attaches it.
        player?.setVideoSurface(surfaceView.holder.surface)
        player?.addListener(playerListener)
    }

    /**
     * Установка слушателя ошибок
     *
     * @param errorListener слушатель ошибок
     */
    override fun setErrorListener(errorListener: (String?) -> Unit) {
        this.errorListener = errorListener
    }

    /**
     * Собрать доступные аудиодорожки и субтитры и передать их слушателям
     *
     */
    private fun updateTrackInfo() {
        // Runs on the player's looper. It walks every renderer and collects the display names of
        // handled tracks together with their group index. Subtitles are reported per text renderer
        // inside the loop, and audio once after it. Example: audio groups [A with 2 tracks, B with
        // 1], all handled, give names [a1, a2, b1] and indexes [0, 0, 1]. The selected index is
        // the override's group index, or 0 when there is no override.
        player?.let { player ->
            val handler = Handler(player.getApplicationLooper())
            handler.post {
                val trackSelector = player.getTrackSelector() as DefaultTrackSelector
                val mappedTrackInfo = Assertions.checkNotNull<MappedTrackInfo>(trackSelector.currentMappedTrackInfo)
                val parameters = trackSelector.parameters

                val audiosList = ArrayList<String>()
                val audiosIndex = ArrayList<Int>()
                var selectedAudioIndex = 0
                for (i in 0 until (mappedTrackInfo.getRendererCount())) {
                    if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
                        val override = parameters.getSelectionOverride(i, trackGroupArray)

                        for (j in 0 until trackGroupArray.length) {
                            val track = trackGroupArray[j]
                            for (k in 0 until track.length) {

                                // Builds a name provider for each track, using the app resources
                                // for localized labels.
                                val formatString = DefaultTrackNameProvider(App.getInstance().resources).getTrackName(track.getFormat(k))
                                // Only tracks the renderer reports as FORMAT_HANDLED are listed.
                                // Skipped tracks still advance j, so each listed index stays the
                                // group's real position, which setAudioTrack expects.
                                if (mappedTrackInfo.getTrackSupport(i, j, k) == C.FORMAT_HANDLED) {
                                    audiosList.add(formatString)
                                    audiosIndex.add(j)
                                }
                            }
                        }
                        // With several audio renderers, the last one that has an override decides
                        // the selected index.
                        if (override != null) {
                            selectedAudioIndex = override.groupIndex
                        }
                    }

                    if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                        val tracks = ArrayList<String>()
                        val subtitlesIndex = ArrayList<Int>()
                        var selectedIndex = 0

                        val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
                        val override = parameters.getSelectionOverride(i, trackGroupArray)

                        for (j in 0 until trackGroupArray.length) {
                            for (k in 0 until trackGroupArray[j].length) {
                                val format = trackGroupArray[j].getFormat(k)
                                val formatString = DefaultTrackNameProvider(App.getInstance().resources).getTrackName(format)

                                if (mappedTrackInfo.getTrackSupport(i, j, k) == C.FORMAT_HANDLED) {
                                    tracks.add(formatString)
                                    subtitlesIndex.add(j)
                                }
                            }
                        }
                        if (override != null) {
                            selectedIndex = override.groupIndex
                        }
                        // Not called at all when the mapping has no text renderer.
                        subtitleTrackListener?.onAvailableTrackChanged(tracks, subtitlesIndex, selectedIndex)
                    }
                }
                // Called on every run, even with no audio renderer. In that case it gets empty
                // lists and index 0.
                audioTrackListener?.onAvailableTrackChanged(audiosList, audiosIndex, selectedAudioIndex)
            }
        }
    }

    /**
     * Prefers the OTA model property and falls back to Build.MODEL when that property is null. A
     * model matches when it ends with any listed suffix in any letter case.
     */
    private fun isProblematicDevice(): Boolean {
        val tvModel = TvUtils.getSystemProperty("ro.product.ota.model") ?: Build.MODEL
        for (i in problematicModels.indices) {
            if (tvModel.endsWith(problematicModels[i], ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Установка слушателя сбоя загрузки медиа
     *
     * @param failureListener обработчик сбоя загрузки медиа
     */
    fun setFailureListener(failureListener: PlaybackFailureListener) {
        this.failureListener = failureListener
    }

    /**
     * Registered in init and removed in release. All callbacks come on the main looper.
     */
    private inner class PlayerListener : Player.Listener {

        /**
         * Вызывается при изменении состояния воспроизведения плеера
         *
         * @param playbackState состояние воспроизведения
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            // 1 — простой, 2 — буферизация, 3 — готов, 4 — завершено
            when (playbackState) {
                // Idle shows the shutter and reports code 1.
                1 -> {
                    shutterListener(true)
                    stateListener.onStateChanged(1)
                }
                2 -> {
                    stateListener.onStateChanged(2)
                }
                3 -> {
                    stateListener.onStateChanged(3)
                }
                // Ended is reported as 5, because code 4 is taken by onIsPlayingChanged for the
                // playing state.
                4 -> {
                    stateListener.onStateChanged(5)
                }
                else -> {
                    // Any other state value reports 0.
                    stateListener.onStateChanged(0)
                }
            }
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            // Hides the shutter that the idle state showed, once a picture actually appears.
            shutterListener(false)
        }

        /**
         * Вызывается при изменении состояния воспроизведения
         *
         * @param isPlaying возможность воспроизведения
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                // Each start of playback re-runs the track listing, so the listeners get fresh
                // lists after every load.
                stateListener.onStateChanged(4)
                updateTrackInfo()
            } else {
                // A pause reports the same code 3 as the ready state.
                stateListener.onStateChanged(3)
            }
        }

        /**
         * Вызывается при возникновении ошибки воспроизведения
         *
         * @param error исключение ошибки
         */
        override fun onPlayerError(error: PlaybackException) {
            // Known causes get a specific message: the HTTP status code alone, the message plus
            // the request URI, or a behind-live-window note. Any other cause sends the message.
            if(error.cause != null) {
                val cause = error.cause
                // If building a message below throws, the catch falls back to the plain error
                // message.
                try {
                    if (cause is HttpDataSource.InvalidResponseCodeException) {
                        val invalidResponseCodeException = error.cause as HttpDataSource.InvalidResponseCodeException
                        if (errorListener != null) {
                            // Only the status code is sent, e.g. "404".
                            errorListener?.invoke(invalidResponseCodeException.responseCode.toString())
                        }
                    } else if(cause is HttpDataSource.HttpDataSourceException) {
                        if (errorListener != null) {
                            // Format is "<error message>: <cause message> <request uri>".
                            errorListener?.invoke(error.message + ": " + (error.cause as HttpDataSource.HttpDataSourceException).message + " " + (error.cause as HttpDataSource.HttpDataSourceException).dataSpec.uri)
                        }
                    } else if (cause is BehindLiveWindowException) {
                        if (errorListener != null) {
                            errorListener?.invoke(error.message + ": " + "Behind live window")
                        }
                    } else {
                        errorListener?.invoke(error.message)
                    }
                } catch (ex: Exception) {
                    if (errorListener != null) {
                        errorListener?.invoke(error.message)
                    }
                }
            } else {
                if (errorListener != null) {
                    errorListener?.invoke(error.message)
                }
            }
        }

        /**
         * Forwards each cue update to the subtitle view, and an empty list clears it.
         */
        override fun onCues(cues: List<Cue>) { subtitleView.setCues(cues)  }
    }

    /**
     * The callback runs on the player's looper. For unknown durations, such as live streams, it
     * gets C.TIME_UNSET.
     */
    override fun requestDuration(listener: (Long) -> Unit) {
        player?.let { player ->
            Handler(player.getApplicationLooper()).post {
                listener(player.duration)
            }
        }
    }

    private fun pausePlayerInternal(player: ExoPlayer) {
        player.pause()
    }

    private fun playPlayerInternal(player: ExoPlayer) {
        player.play()
    }

    /**
     * The target is clamped into 0..duration. For example, 90000 with a duration of 60000 seeks to
     * 60000, and -500 seeks to 0. With no known duration (a live stream) only 0 bounds it.
     */
    private fun seekPlayerInternal(player: ExoPlayer, positionMs: Long) {
        // Вот здесь real ограничение по duration
        val maxMs    = player.duration
        val clamped  = if (maxMs == C.TIME_UNSET) positionMs else min(positionMs, maxMs)
        val finalPos = max(clamped, 0L)

        // Stays in the current window and moves only the position within it.
        player.seekTo(player.getCurrentWindowIndex(), finalPos)
    }

    /**
     * Posted, so the call returns before playback actually resumes.
     */
    override fun play() {
        player?.let { player ->
            Handler(player.getApplicationLooper()).post {
                playPlayerInternal(player)
            }
        }
    }

    override fun seekTo(positionMs: Long) {
        player?.let { player ->
            Handler(player.getApplicationLooper()).post {
                seekPlayerInternal(player, positionMs)
            }
        }
    }

    /**
     * A missing FFmpeg library is reported through EventBus on every load, but loading still goes
     * ahead.
     */
    override fun load(videoUrl: String) {
        if (!FfmpegLibrary.isAvailable()) {
            EventBus.post(SendErrorMessageToServer(
                "Exoplayer audio decoder capabilities limited",
                "Failed to load ffmpeg ffmpegJNI library"
            ))
        }
        player?.let { player ->
            Handler(player.getApplicationLooper()).post {
                loadMedia(videoUrl, player, this)
            }
        }
    }

    private fun loadMedia(videoUrl: String, player: ExoPlayer, videoPlayer: ExoVideoPlayer) {
        val mediaItemBuilder = MediaItem.Builder()
            .setUri(Uri.parse(videoUrl))

        player.stop()
        player.clearMediaItems()

        if (videoUrl.startsWith("file:///")) {
            val dataSourceFactory = DefaultDataSourceFactory(App.getInstance())
            // The true argument resets the position. The other branches use the single-argument
            // form, and all three then seek explicitly below.
            player.setMediaSource(
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItemBuilder.build()),
                true
            )
        } else {
            // If building the source throws, the failure listener is told. Execution still
            // continues to setPlayWhenReady, seek and prepare below.
            try {
                if (videoUrl.endsWith(".m3u8", ignoreCase = true)) {
                    // The MIME type is set explicitly, so the player treats the item as HLS
                    // whatever the server reports.
                    val mediaItem = mediaItemBuilder
                        .setMimeType("application/x-mpegURL")
                        .build()

                    val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
                    val defaultDataSourceFactory = DefaultDataSourceFactory(App.getInstance(), httpDataSourceFactory)
                    val hlsDataSourceFactory = DefaultHlsDataSourceFactory(defaultDataSourceFactory)
                    val mediaSourceFactory = HlsMediaSource.Factory(hlsDataSourceFactory)
                        .c(HlsParsingFactory())
                        .b(true).createMediaSource(mediaItem)
                    player.setMediaSource(mediaSourceFactory)
                } else {
                    val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
                    val mediaSource = ProgressiveMediaSource.Factory(httpDataSourceFactory, DefaultExtractorsFactory().d(9))
                        .createMediaSource(mediaItemBuilder.build())
                    player.setMediaSource(mediaSource)
                }
            } catch (ex: Exception) {
                if(failureListener != null) {
                    failureListener!!.playerFailed()
                }
            }
        }
        // The order is play flag, then seek, then prepare, so that loading starts at the intended
        // window and position.
        player.setPlayWhenReady(videoPlayer.playWhenReady)
        player.seekTo(videoPlayer.windowIndex, videoPlayer.positionMs)
        player.prepare()
    }

    override fun setSubtitleTrackListener(listener: SpuTrackInfoListener?) {
        subtitleTrackListener = listener
    }

    /**
     * Установить поведение изменения размера окна проигрывателя
     *
     * @param resizeMode RESIZE_MODE_FIT, RESIZE_MODE_FILL, RESIZE_MODE_ZOOM
     * @return resizeMode
     */
    override fun setResizeMode(resizeMode: String): String {
        // Requires the SurfaceView to sit in a FrameLayout, or this cast throws.
        val layoutParams = surfaceView.layoutParams as FrameLayout.LayoutParams
        // With no player (after release), sizing is skipped, but gravity and the stored mode are
        // still applied.
        player?.let { player ->
            val videoWidth: Float = player.getVideoSize().width.toFloat()
            val videoHeight: Float = player.getVideoSize().height.toFloat()
            val pixelWidthHeightRatio = player.getVideoFormat()?.pixelWidthHeightRatio ?: 1f
            // Corrects for non-square pixels. Example: 1920x1080 with a pixel ratio of 1 gives
            // 1.777.
            val aspectRatio = (videoWidth / videoHeight) * pixelWidthHeightRatio
            when (resizeMode) {
                "RESIZE_MODE_FIT" -> {
                    // Fits inside the screen. On a 1920x1080 screen (1.777), a 4:3 video (1.333)
                    // takes the else branch and gets height 1080 and width 1440. A 2.35 video gets
                    // width 1920 and height 817.
                    if (aspectRatio > screenWidth.toFloat() / screenHeight) {
                        layoutParams.width = screenWidth
                        layoutParams.height = (screenWidth / aspectRatio).toInt()
                    } else {
                        layoutParams.height = screenHeight
                        layoutParams.width = (screenHeight * aspectRatio).toInt()
                    }
                }
                "RESIZE_MODE_FIXED_HEIGHT" -> {
                    // Example: screen height 1080 with aspect 1.333 gives width 1440, whatever the
                    // screen width.
                    layoutParams.height = screenHeight
                    layoutParams.width = (layoutParams.height * aspectRatio).toInt()
                }
                "RESIZE_MODE_FIXED_WIDTH" -> {
                    // Example: screen width 1920 with aspect 2.35 gives height 817.
                    layoutParams.width =screenWidth
                    layoutParams.height = (layoutParams.width / aspectRatio).toInt()
                }
                "RESIZE_MODE_ZOOM" -> {
                    // Twice the screen in each dimension, centred by the gravity set below.
                    layoutParams.width = screenWidth * 2
                    layoutParams.height = screenHeight * 2
                }
                "RESIZE_MODE_FILL" -> {
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                }
                else -> {
                    // Unknown mode names fall back to filling the parent, but they are still
                    // stored and returned as given.
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                }
            }
        }
        // Every mode is centred on both axes.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        surfaceView.layoutParams = layoutParams
        // Stored and returned unchanged, including unknown names.
        this.resizeMode = resizeMode
        return resizeMode
    }

    /**
     * Получить текущий режим изменения размера окна проигрывателя
     *
     * @return resizeMode
     */
    override fun getResizeMode(): String {
        return resizeMode
    }

    /**
     * Получить текущую позицию видео в миллисекундах
     *
     * @return текущая позиция
     */
    override fun getCurrentPosition(): Long {
        // On the main thread this runs at once. From another thread it blocks until the main
        // thread runs it. Returns -1 after release.
        return runBlocking(Dispatchers.Main.immediate) {
            player?.currentPosition ?: -1L
        }
    }

    /**
     * Установить аудио трек
     *
     * @param trackIndex индекс трека
     */
    override fun setAudioTrack(trackIndex: Int) {
        // Posted to the player's looper. For each audio renderer with groups, it clears old
        // overrides, enables the renderer and selects track 0 of group trackIndex. trackIndex is
        // therefore a group index, matching the audiosIndex values from updateTrackInfo. Example:
        // 1 selects the first track of group 1.
        player?.let { player ->
            Handler(player.getApplicationLooper()).post {
                val trackSelector = player.getTrackSelector() as DefaultTrackSelector
                val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return@post // no tracks yet
                val parameters = trackSelector.parameters
                val builder = parameters.buildUpon()
                for (i in 0 until mappedTrackInfo.getRendererCount()) {
                    if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        val length = mappedTrackInfo.getTrackGroups(i).length
                        if (length > 0) {
                            builder.clearSelectionOverrides(i).setRendererDisabled(i, false)
                            builder
                                .setSelectionOverride(
                                    i,
                                    mappedTrackInfo.getTrackGroups(i),
                                    DefaultTrackSelector.SelectionOverride(
                                        trackIndex, *intArrayOf(0)))
                        }
                    }
                }
                // Applying the builder makes the selector re-select tracks with the new override.
                trackSelector.setParameters(builder)
            }
        }
    }

    override fun isPlaying(): Boolean {
        // Blocks on the main dispatcher like getCurrentPosition. Returns false after release.
        return runBlocking(Dispatchers.Main.immediate) {
            player?.isPlaying ?: false
        }
    }

    /**
     * Установить статус паузы для воспроизведения
     */
    override fun pause() {
        player?.let { player ->
            Handler(player.getApplicationLooper()).post {
                pausePlayerInternal(player)
            }
        }
    }

    /**
     * A negative trackIndex, e.g. -1, disables every text renderer. Any other value enables them
     * and selects track 0 of that group, the same group index that updateTrackInfo reports.
     */
    override fun setSubtitleTrack(trackIndex: Int) {
        player?.let { player ->
            Handler(player.getApplicationLooper()).post {
                val trackSelector = player.getTrackSelector() as DefaultTrackSelector
                // As in setAudioTrack, nothing is done here while no mapping exists yet, so a
                // call made too early is dropped.
                if (trackSelector.currentMappedTrackInfo != null) {

                    val mapping = Assertions.checkNotNull(trackSelector.currentMappedTrackInfo)
                    val parameters = trackSelector.parameters
                    val builder = parameters.buildUpon()
                    // Iterate all the renderers
                    for (i in 0 until mapping.getRendererCount()) {
                        if (mapping.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                            // Overrides are cleared before either branch, so disabling also drops
                            // a previous selection.
                            builder.clearSelectionOverrides(i) // This clears any existing overrides
                            if (trackIndex < 0) {
                                builder.setRendererDisabled(i, true)
                            } else {
                                builder.setRendererDisabled(i, false)
                                builder.setSelectionOverride(i, mapping.getTrackGroups(i),
                                        DefaultTrackSelector.SelectionOverride(trackIndex, *intArrayOf(0)))
                            }
                        }
                    }
                    trackSelector.setParameters(builder)
                }
            }
        }
    }

    /**
     * Replaces any previous listener, and null stops audio track reports.
     */
    override fun setOnAudioTrackInfoListener(listener: AudioTrackInfoListener?) {
        audioTrackListener = listener
    }

    /**
     * Остановить воспроизведение
     */
    override fun stop() {
        // Posted, so it runs after any command already queued on the looper.
        player?.let { player ->
            Handler(player.getApplicationLooper()).post {
                stopPlayerInternal(player)
            }
        }
    }

    /**
     * Освободить ресурсы
     */
    override fun release() {
        // stop is posted first and the release post comes after it, so the looper runs stop and
        // then release, in that order. The listener is removed at once on the calling thread, so
        // no further callbacks reach stateListener. Tasks already posted keep their own player
        // reference and still run.
        stop()
        player?.let { player ->
            player.removeListener(playerListener)
            Handler(player.getApplicationLooper()).post {
                releasePlayerInternal(player)
            }
        }

        // From here on, every command finds no player and does nothing.
        player = null
        errorListener = null
    }

    private fun stopPlayerInternal(player: ExoPlayer) {
        player.stop()
    }

    private fun releasePlayerInternal(player: ExoPlayer) {
        player.release()
    }
}
