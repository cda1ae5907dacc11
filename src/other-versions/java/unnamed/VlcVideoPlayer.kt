/*
 * Wraps a LibVLC media player behind the VideoPlayer interface, drawing video on one SurfaceView
 * and subtitles on a second one layered above it. open resets per-media state and calls openMedia,
 * which lazily builds the LibVLC instance and player through initPlayer, attaches both surfaces
 * and starts a Media whose codec options come from the hardware-decoding settings. Player events
 * arrive in onEvent, which forwards numeric states to the state listener, re-applies a pending
 * seek and polls track counts until they settle before publishing audio and subtitle lists. The
 * player and LibVLC instance live in the companion, so every instance shares them, and release
 * tears them down.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IVLCVout
import org.videolan.libvlc.util.AndroidUtil
import ru.weltarel.wolfy.tv.appcore.video.VideoPlayerControl

/**
 * setViewSize must run before setResizeMode, and the hardware-decoding setters before open,
 * because those fields are read only when layout params or a new Media are built.
 */
class VlcVideoPlayer(
    private val mSurface: SurfaceView,
    private val subtitleSurfaceView: SurfaceView,
    private var stateListener: VideoPlayer.PlayerStateListener?
) : VideoPlayer, IVLCVout.Callback, MediaPlayer.EventListener, IVLCVout.OnNewVideoLayoutListener {

    companion object {
        /**
         * Held in the companion, so the player and LibVLC instance are shared by all
         * VlcVideoPlayer objects; initPlayer on one instance releases whatever another created.
         */
        private var mediaPlayer: MediaPlayer? = null
        private var libVlc: LibVLC? = null
        /**
         * The five names setResizeMode matches; any other string falls back to fill.
         */
        fun getModes(): Array<String> = arrayOf(
            "RESIZE_MODE_ZOOM",
            "RESIZE_MODE_FILL",
            "RESIZE_MODE_FIT",
            "RESIZE_MODE_16_9",
            "RESIZE_MODE_FIXED_4_3"
        )
        /**
         * Runs from the delayed handler posted by schedulePause. If the player is still playing
         * when it fires, the position fraction is saved, the player is stopped and resumeOnPlay
         * makes the next play seek back. The handler reference is dropped in every case.
         */
        private fun pauseIfPlaying(player: VlcVideoPlayer) {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    player.savedPosition = it.position
                    player.mSurface.isSaveEnabled = true
                    player.mSurface.isEnabled = false
                    it.stop()
                    player.resumeOnPlay = true
                }
            }
            player.handler = null
        }
    }


    /**
     * Non-null only between building a Media in openMedia and handing it to the player.
     */
    private var media: Media?                    = null
    private var pausable                         = false
    private var handler: Handler?                = null
    /**
     * Set when pauseIfPlaying stopped the player; play consumes it to restore savedPosition, while
     * stop, a Paused event and openMedia clear it.
     */
    private var resumeOnPlay                     = false

    /**
     * A fraction of the media length, as MediaPlayer.position uses, not milliseconds.
     */
    private var savedPosition = 0f
    private var viewWidth=0
    private var viewHeight=0
    /**
     * Values other than 0, 1 and 2, including the initial -1, make openMedia skip
     * setHWDecoderEnabled.
     */
    private var hwDecodeMode = -1
    private var hardwareDecodeEnabled  = false

    private var useMeanCodec = false

    fun setHwDecodeMode(h: Int){
        hwDecodeMode = h
    }
    fun setUseMeanCodec(j: Boolean)
    {
        useMeanCodec = j
    }
    /**
     * Tear-down order: the vout callback is removed and views detached before the player is
     * released, and the player before the LibVLC instance it was built from. Returns at once when
     * no LibVLC instance exists, so a second call does nothing.
     */
    private fun releasePlayer() {


        if (libVlc == null) return
        media?.release()
        stateListener?.onStateChanged(1)

        mediaPlayer?.run {
            vlcVout?.let {
                it.removeCallback(this@VlcVideoPlayer)
                it.detachViews()
            }
        }
        mediaPlayer?.release()

        mediaPlayer = null
        // Sets the video holder to TRANSPARENT and then OPAQUE, replacing the RGBX_8888 format
        // initPlayer chose, before the reference is dropped.
        resetSurfaceFormat(surfaceHolder)
        surfaceHolder = null

        libVlc?.release()
        libVlc    = null
    }
    fun setHardwareDecodeEnabled(i:Boolean)
    {
        hardwareDecodeEnabled = i
    }

    fun setViewSize(width:Int,height:Int)
    {
        viewWidth = width
        viewHeight = height
    }

    /* Audio/Subtitle tracks */
    private var lastSpuTrackCount = 0
    private var lastAudioTrackCount = 0
    /**
     * Reset only by resetState; once it passes 3 the scan stops, so it never grows much further.
     */
    private var stableCount: Byte = 0
    /**
     * While true, Buffering and ESAdded events call checkTracksChanged and Playing events are not
     * forwarded as state 4.
     */
    private var needsTrackScan = true
    private var subtitleTracks: Array<MediaPlayer.TrackDescription>? = null
    /**
     * resetState leaves this list in place, so until a new scan replaces it mapAudioTrack compares
     * against the previous media's tracks.
     */
    private var audioTracks : List<TrackInfo> = emptyList()

    private fun resetState() {
        lastSpuTrackCount = 0
        lastAudioTrackCount = 0
        stableCount = 0
        needsTrackScan = true
        subtitleTracks = null
    }

    /**
     * A null holder is ignored.
     */
    private fun resetSurfaceFormat(holder: SurfaceHolder?) {
        holder?.setFormat(PixelFormat.TRANSPARENT)
        holder?.setFormat(PixelFormat.OPAQUE)
    }

    /**
     * Needs a live player; the !! throws if initPlayer failed or release already ran.
     */
    private fun loadSubtitleTracks() {
        subtitleTracks = if (mediaPlayer!!.spuTracksCount > 0) {
            mediaPlayer!!.spuTracks
        } else null
    }
    /**
     * Removes the delayed stop from schedulePause so it cannot fire after a Paused event or a new
     * open.
     */
    private fun cancelPendingPause() {
        resumeOnPlay = false
        handler?.removeCallbacksAndMessages(null)
    }
    /**
     * Changed counts are stored without resetting stableCount. Example after resetState: polls see
     * (1,2) five times; the first differs from (0,0), the next four raise stableCount to 4, and
     * the fifth poll publishes both lists.
     */
    private fun checkTracksChanged() {
        val spuCount = mediaPlayer!!.spuTracksCount
        val audioCount = mediaPlayer!!.audioTracksCount

        // The track lists are published once the counts were seen unchanged more than three times
        if (lastSpuTrackCount == spuCount &&
            lastAudioTrackCount == audioCount
        ) {
            stableCount++
            if (stableCount > 3) {
                needsTrackScan = false
                extractSubtitles()
                audioTracks = buildAudioTrackList()
                notifyAudioTracks(audioTracks)
            }
        }
        lastSpuTrackCount = spuCount
        lastAudioTrackCount = audioCount
    }

    /**
     * compareValues places tracks with a null name before named ones.
     */
    class TrackNameComparator : Comparator<MediaPlayer.TrackDescription> {
        override fun compare(lhs: MediaPlayer.TrackDescription, rhs: MediaPlayer.TrackDescription) = compareValues(lhs.name, rhs.name)
    }

    private var subtitleTracksListener: VideoPlayerControl.SpuTrackInfoListener? = null
    private var audioTrackInfoListener: VideoPlayerControl.AudioTrackInfoListener? = null

    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Receives null when the player reports EncounteredError.
     */
    private var playbackListener: (Any?) -> Unit? = null

    /**
     * Set by open from the URL suffix; makes setAudioTrack translate ids through mapAudioTrack.
     */
    private var isHls= false

    // ----------------------------------
    // Media
    // ----------------------------------

    private fun openMedia(url: String) {

        // Built lazily on the first open and again after release, which nulls both fields.
        if (mediaPlayer == null || libVlc == null) {
            initPlayer()
        }

        cancelPendingPause()

        try {
            mediaPlayer?.run {
                vlcVout?.run {
                    // Views are detached first so the same vout can be attached again for each new
                    // media.
                    if (areViewsAttached()) detachViews()
                    setVideoSurface(surfaceHolder!!.surface, surfaceHolder)
                    // Keeps the subtitle surface above the video; its translucent format lets the
                    // video show around the text.
                    subtitleSurfaceView.setZOrderMediaOverlay(true)
                    val subtitlesHolder = subtitleSurfaceView.holder
                    subtitlesHolder.setFormat(PixelFormat.TRANSLUCENT)
                    setSubtitlesSurface(subtitlesHolder.surface, subtitlesHolder)
                    addCallback(this@VlcVideoPlayer)
                    try {
                        // A failed attach is swallowed, so the media is still created and played.
                        attachViews(this@VlcVideoPlayer)
                    } catch (_: Exception) {
                    }
                }
            }

            media = Media(libVlc, AndroidUtil.LocationToUri(url)).apply {
                addOption(":network-caching=1500")

                // With hardware decoding on Lollipop or later the option becomes
                // ":codec=mediacodec_ndk,all"; with it off it is ":codec=all".
                val codec = if (hardwareDecodeEnabled) {
                    (if (AndroidUtil.isLolliPopOrLater) "mediacodec_ndk" else "mediacodec_jni") + ","
                } else ""

                addOption(":codec=${codec}all")
                addOption(":video-paused")
                addOption(":clock-jitter=0")
                addOption(":clock-synchro=0")
                // Mode 0 follows hardwareDecodeEnabled without forcing; 1 and 2 force hardware
                // decoding, and 1 also turns off the direct-rendering options.
                if (hwDecodeMode == 0) {
                    setHWDecoderEnabled(hardwareDecodeEnabled, false)
                } else if (hwDecodeMode == 2 || hwDecodeMode == 1) {
                    setHWDecoderEnabled(true, true)
                    if (hwDecodeMode == 1) {
                        addOption(":no-mediacodec-dr")
                        addOption(":no-omxil-dr")
                    }
                }

            }

            mediaPlayer?.setMedia(media)
            mediaPlayer?.play()
            // Released and dropped right after setMedia; the player holds its own reference to the
            // media, so releasePlayer does not release it again.
            media?.release()
            media = null

        } catch (e: Exception) {
            // A failure here only shows a toast and logs; the state listener is not told.
            Toast.makeText(mSurface.context, "Error in creating media", Toast.LENGTH_LONG).show()
            Log.e("VlcVideoPlayer", e.toString())
        }
    }



    /**
     * After pauseIfPlaying stopped the player, play restarts it, so the saved fraction is applied
     * once right after.
     */
    override fun play() {
        mediaPlayer?.play()
        if (resumeOnPlay) {
            mediaPlayer?.position = savedPosition
            resumeOnPlay = false
        }
    }
    override fun stop() {
        mediaPlayer?.stop()
        resumeOnPlay = false
    }

    // ----------------------------------
    // Pause / Resume safe handling
    // ----------------------------------

    private fun schedulePause() {
        // A new pause replaces any earlier pending stop instead of adding a second one.
        cancelPendingPause()
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed({
            pauseIfPlaying(this@VlcVideoPlayer)
        }, 300)
    }

    // ----------------------------------
    // Tracks
    // ----------------------------------

    private fun notifyAudioTracks(list:List<TrackInfo>) {
        // The listener gets the player's current audio track id alongside the filtered lists.
        val currentTrack = mediaPlayer!!.audioTrack
        val names = mutableListOf<String>()
        val ids   = mutableListOf<Int>()

        list.forEach {
            // Entries with id -1 are left out of both lists, keeping names and ids in step.
            if (it.id != -1) {
                names.add(it.name)
                ids.add(it.id)
            }
        }

        audioTrackInfoListener?.onAudioTracksChanged(names, ids, currentTrack)
    }

    /**
     * Returns the first bracketed part including its brackets, or the whole string when there is
     * none: "Track 1 - [English]" gives "[English]", "English" stays "English".
     */
    private fun stripBrackets(s: String): String {
        val m = Regex("\\[(.*?)]").find(s)
        return m?.value ?: s
    }

    /**
     * Tracks are read fresh from the player each time; with none, the listener gets null lists
     * plus the current track id.
     */
    private fun extractSubtitles() {
        Logger.log("extractSubtitles, mSubtitleTracksList is null =${subtitleTracks==null}")
        loadSubtitleTracks()
        val spuID = mediaPlayer!!.spuTrack
        val names = mutableListOf<String>()
        val ids   = mutableListOf<Int>()

        subtitleTracks?.let {
            for (track in it) {
                names.add(stripBrackets(track.name))
                ids.add(track.id)
            }
            subtitleTracksListener?.onSpuTracksChanged(names, ids, spuID)
            return
        }

        subtitleTracksListener?.onSpuTracksChanged(null, null, spuID)
    }

    /**
     * Maps an id from the published list to the id at the same sorted position in the player's
     * current list. Example: published [id 5 at index 0, id 7 at index 1], current [id 9, id 11];
     * i = 7 gives index 1 and so 11. An unknown id passes through unchanged.
     */
    private fun mapAudioTrack(i: Int): Int {
        val list = buildAudioTrackList()
        // When the size changed the new list is published first, and the lookup below then runs
        // against it, so i must already be a current id.
        if (list.size != audioTracks.size){
            audioTracks = list
            notifyAudioTracks(list)
        }
        return try {
            val ii = audioTracks.find { it.id == i }?.index
            list.find { ii != null && it.index == ii }?.id?:i
        } catch (e: Exception) {
            Log.e("VlcVideoPlayerWrapper", e.toString())
            i
        }
    }

    /**
     * Sorted by name, so index is a position in name order, not the player's order; mapAudioTrack
     * matches on that index.
     */
    private fun buildAudioTrackList(): List<TrackInfo> {
        return if (mediaPlayer!!.audioTracksCount > 0) {
            val mediaTracksList = ArrayList<TrackInfo>(mediaPlayer!!.audioTracksCount)
            val tracks = mediaPlayer!!.audioTracks

            tracks.sortedWith(TrackNameComparator()).forEachIndexed { i, trackDescription ->
                mediaTracksList.add(TrackInfo(trackDescription.id, stripBrackets(trackDescription.name), i))
            }
            mediaTracksList
        } else emptyList()
    }

    /**
     * Margins are zeroed; setResizeMode then overwrites width and height for most modes.
     */
    private fun createLayoutParams(width: Int, height: Int): FrameLayout.LayoutParams
    {
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER)
        params.leftMargin = 0
        params.rightMargin = 0

        return params
    }

    // ----------------------------------
    // Init
    // ----------------------------------

    private fun initPlayer() {

        // Rebuilds from scratch when a pair already exists.
        if (mediaPlayer != null && libVlc != null) releasePlayer()

        try {
            val options = ArrayList<String>().apply {
                add("--http-reconnect")
                add("--no-drop-late-frames")
                add("--no-skip-frames")
                add("--no-hdtv-fix")
                // gles2 output only when the GL ES version is at least 2.0 and Build.DEVICE equals
                // "BO"; every other case uses android_display.
                if (supportsGles2() && isBoDevice())
                    add("--vout=gles2,none")
                else
                    add("--vout=android_display,none")
                add("--deinterlace-mode=blend")
                add("--swscale-mode=0")
                add("--play-and-stop")
                // Option name and value go in as two entries, argv style.
                add("--subsdec-encoding")
                add("UTF-8")
            }

            libVlc = LibVLC(mSurface.context, options)

            // releasePlayer and release later undo this format and the keep-screen-on flag.
            surfaceHolder = mSurface.holder.apply {
                setFormat(PixelFormat.RGBX_8888)
                setKeepScreenOn(true)
            }

            // The second constructor argument is null unless useMeanCodec is set; every player
            // event goes to onEvent.
            mediaPlayer = MediaPlayer(
                libVlc,
                if (useMeanCodec) "mean" else null
            ).apply {
                setEventListener(this@VlcVideoPlayer)
            }

        } catch (e: Exception) {
            // Fields can be left partly set, such as libVlc built with mediaPlayer null, so the
            // next open calls initPlayer again.
            Toast.makeText(mSurface.context, "Error in creating player!", Toast.LENGTH_LONG)
                .show()
            Log.e("VlcVideoPlayer", e.toString())
        }
    }

    private fun isBoDevice(): Boolean {
        return Build.DEVICE=="BO"
    }

    /**
     * glEsVersion is a string such as "3.2", parsed as a number.
     */
    private fun supportsGles2(): Boolean {
        val am = mSurface.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val glVersion = am.deviceConfigurationInfo.glEsVersion
        return glVersion.toDouble() >= 2.0
    }

    override fun onEvent(event: MediaPlayer.Event?) {
        if (event == null) return
        when (event.type) {

            MediaPlayer.Event.Vout -> {
                // Surfaces are refreshed only when at least one video output exists.
                if (event.voutCount > 0) mediaPlayer?.updateVideoSurfaces()
            }

            MediaPlayer.Event.Buffering -> {
                when {
                    // Buffering at 0 reports 2, at 100 reports 3 then 4; values between send
                    // nothing.
                    event.buffering <= 0.0f -> stateListener?.onStateChanged(2)
                    event.buffering >= 100.0f -> {
                        stateListener?.onStateChanged(3)
                        stateListener?.onStateChanged(4)
                    }
                }
                if (needsTrackScan) {
                    checkTracksChanged()
                }
            }

            MediaPlayer.Event.Paused -> {
                cancelPendingPause()
                stateListener?.onStateChanged(3)
            }

            // Suppressed during the track scan; Buffering at 100 still reports 4 then.
            MediaPlayer.Event.Playing -> if (!needsTrackScan)
                stateListener?.onStateChanged(4)

            MediaPlayer.Event.EndReached -> stateListener?.onStateChanged(5)

            MediaPlayer.Event.EncounteredError -> {
                Log.i("VlcVideoPlayer","EncounteredError")
                stateListener?.onStateChanged(5)
                playbackListener?.onResult(null)
            }

            // If a time update still lies before the seek target, the seek is sent once more and
            // the target cleared: seekTo(60000) followed by a TimeChanged at 58000 calls
            // setTime(60000) again.
            MediaPlayer.Event.TimeChanged -> if (pendingSeekTime > 0 && event.timeChanged < pendingSeekTime) {
                mediaPlayer?.setTime(pendingSeekTime)
                pendingSeekTime = 0L
            }

            MediaPlayer.Event.ESAdded -> if (needsTrackScan) checkTracksChanged()

            MediaPlayer.Event.PausableChanged -> pausable = event.pausable
        }
    }



    /**
     * The target is kept for the TimeChanged check in onEvent.
     */
    override fun seekTo(y: Long) {
        mediaPlayer?.setTime(y)

        pendingSeekTime = y
    }

    override fun getLength(listener: (Any?) -> Unit) {
        // Length in milliseconds; throws when no player exists.
        listener.onResult(mediaPlayer!!.length)
    }

    override fun open(url:String) {
        // Clears track scan state so the new media is scanned again.
        resetState()
        // Case-insensitive suffix check: "live.M3U8" counts, a URL with a query after ".m3u8" does
        // not.
        isHls = url.endsWith(".m3u8", ignoreCase = true)
        pendingSeekTime = 0
        openMedia(url)
    }

    override fun setOnSubtitleTrackInfoListener(d: VideoPlayerControl.SpuTrackInfoListener?) {
        subtitleTracksListener = d
    }
    /**
     * Fixed ratios fit inside the view: 16:9 in 1920x1200 gives 1920x1080, 4:3 in 1920x1080 gives
     * 1440x1080. FIT uses the video's ratio: 400x200 in a 1000x800 view becomes 1000x500. ZOOM
     * doubles the view size. Without a player only the base size is applied and the stored mode
     * returned unchanged.
     */
    override fun setResizeMode(resizeMode: String): String {
        // Both surfaces get the same params object, so the field changes below also alter the
        // subtitle view's params.
        val params = createLayoutParams(viewWidth,viewHeight)
        mSurface.layoutParams    = params
        subtitleSurfaceView.layoutParams = params

        mediaPlayer?.let {
            it.vlcVout.setWindowSize(viewWidth, viewHeight)
            val vw = it.currentVideoTrack?.width ?: 0
            val vh = it.currentVideoTrack?.height ?: 0
            var cResize = "RESIZE_MODE_FILL"

            when (resizeMode) {
                "RESIZE_MODE_FIXED_4_3" -> {
                    cResize =  "RESIZE_MODE_FIXED_4_3"
                    val ar = 4f/3f
                    if (viewWidth / ar <= viewHeight) { params.width = viewWidth; params.height = (viewWidth / ar).toInt() }
                    else { params.height = viewHeight; params.width = (viewHeight * ar).toInt() }
                }

                "RESIZE_MODE_16_9" ->
                {
                    cResize =  "RESIZE_MODE_16_9"
                    val ar = 16f/9f
                    if (viewWidth / ar <= viewHeight) { params.width = viewWidth; params.height = (viewWidth / ar).toInt() }
                    else { params.height = viewHeight; params.width = (viewHeight * ar).toInt() }
                }

                "RESIZE_MODE_FILL" -> {
                    cResize =  "RESIZE_MODE_FILL"
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                }

                "RESIZE_MODE_FIT" -> {
                    // With the video size unknown it returns early, leaving the stored mode and
                    // both views at the base size.
                    if (vw != 0 && vh != 0) {
                        cResize =  "RESIZE_MODE_FIT"
                        val ar = vw.toFloat() / vh
                        if (ar > viewWidth / viewHeight.toFloat()) { params.width = viewWidth; params.height = (viewWidth / ar).toInt() }
                        else { params.height = viewHeight; params.width = (viewHeight * ar).toInt() }
                    } else {
                        return "RESIZE_MODE_FIT"
                    }
                }

                "RESIZE_MODE_ZOOM" -> {
                    cResize =  "RESIZE_MODE_ZOOM"
                    params.width = viewWidth*2
                    params.height = viewHeight*2
                }

                else ->
                {
                    cResize =  "RESIZE_MODE_FILL"
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            this.resizeMode = cResize
        }
        mSurface.layoutParams = params
        return  resizeMode
    }
    override fun getResizeMode(): String {
        return resizeMode
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer!!.time
    }

    /**
     * Ids below -1 are ignored; -1 passes through.
     */
    @Synchronized
    override fun setAudioTrack(i: Int) {

        if (i < -1) return
        mediaPlayer?.setAudioTrack(if (isHls) mapAudioTrack(i) else i)
    }

    override fun setPlaybackListener(listener: (Any?) -> Unit) {
        playbackListener = listener
    }
    override fun isPlaying(): Boolean {
        return  mediaPlayer?.isPlaying?:false
    }
    /**
     * Media with a positive length is paused and a stop scheduled 300 ms later unless a Paused
     * event cancels it; media reporting no positive length is stopped at once.
     */
    override fun pause() {

        mediaPlayer?.let {
            if (it.isPlaying) {
                if (it.length > 0) {
                    it.pause()
                    schedulePause()
                } else {
                    it.stop()
                }
            }
        }
    }

    /**
     * Listeners are dropped only after releasePlayer, so its state 1 report still reaches the
     * state listener.
     */
    override fun release() {
        surfaceHolder?.setKeepScreenOn(false) // before releasePlayer drops the holder
        releasePlayer()
        stateListener=null
        playbackListener=null
    }

    override fun setOnAudioTrackInfoListener(e:VideoPlayerControl.AudioTrackInfoListener?) {
        audioTrackInfoListener = e
    }

    private var resizeMode = "RESIZE_MODE_FILL"
    private var pendingSeekTime = 0L

    /**
     * -1 passes through; lower ids are ignored.
     */
    override fun setSpuTrack(i: Int) {
        if (i < -1) return
        mediaPlayer?.setSpuTrack(i)

    }

    override fun onSurfacesDestroyed(vout: IVLCVout?) { Log.e("VlcVideoPlayer","onSurfacesDestroyed") }

    override fun onSurfacesCreated(vout: IVLCVout?)
    {
        val width  = mSurface.width
        val height = mSurface.height

        // A zero width or height leaves the window size unset.
        if (width * height == 0) { Log.e("VlcVideoPlayer", "Invalid surface size"); return }

        mediaPlayer!!.vlcVout.setWindowSize(width, height)
        // Scale 0 lets LibVLC fit the video to the window size just set.
        mediaPlayer!!.scale = 0f
    }

    override fun onNewVideoLayout(vout: IVLCVout?, width: Int, height: Int, visibleWidth: Int, visibleHeight: Int, sarNum: Int, sarDen: Int) {}

    fun isHardwareDecodeEnabled(): Boolean {
        return hardwareDecodeEnabled
    }
}
