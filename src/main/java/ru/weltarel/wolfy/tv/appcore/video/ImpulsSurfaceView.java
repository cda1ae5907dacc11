/*
 * Plays a video URI through Android's MediaPlayer on this SurfaceView and serves it to an
 * ImpulsMediaController through VideoPlayerControl. setVideoPath stores the URI and marks a
 * pending start. openVideo proceeds only once both a URI and a surface exist, so surfaceCreated
 * may be what opens it. It takes audio focus, builds a fresh MediaPlayer wired to the shared
 * internal listeners, and prepares it asynchronously. onPrepared and surfaceChanged together apply
 * a pending seek or start once the surface matches the video size. Completion, errors, surface
 * loss and releasePlayer drop the player, while setDisplaySize and setVideoViewAspect size the
 * view and its container.
 */
package ru.weltarel.wolfy.tv.appcore.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.Logger;
import unnamed.SystemInfo;

public class ImpulsSurfaceView extends SurfaceView implements ImpulsMediaController.ControllerVisibilityListener, VideoPlayerControl, AudioManager.OnAudioFocusChangeListener {

    /**
     * Static, so setDisplaySize on any instance changes the layout math of every instance; a zero
     * in either value makes updateVideoLayout return without resizing.
     */
    private static int displayHeight;
    private static int displayWidth;
    /**
     * The VideoPlayerControl listeners below are the outward callbacks set by clients; the
     * internal MediaPlayer listeners are the ones registered on each player, and they forward to
     * these.
     */
    private VideoPlayerControl.AudioTrackInfoListener audioTrackCallback;
    private VideoPlayerControl.BufferingEventListener bufferingCallback;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private VideoPlayerControl.CompletionListener completionCallback;
    private Context context;
    private VideoPlayerControl.ErrorListener errorCallback;
    private MediaPlayer.OnCompletionListener internalCompletionListener;
    private MediaPlayer.OnErrorListener internalErrorListener;
    private MediaPlayer.OnInfoListener internalInfoListener;
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener;
    /**
     * This listener invoked when media has been prepared and is ready to be played
     */
    private MediaPlayer.OnPreparedListener internalPreparedListener;
    private VideoPlayerControl.PlayingStartListener playingStartCallback;
    /**
     * Set only through the deprecated setOnPreparedListener and called from onPrepared after
     * isPrepared is true and track info has been reported.
     */
    private MediaPlayer.OnPreparedListener preparedCallback;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    /**
     * -1 means unknown; openVideo resets it, and getDuration sets it to -1 again whenever no
     * prepared player exists.
     */
    private int duration; // video duration cache
    /**
     * Counts server-died and IO errors in onError; only the error that brings it to 1 triggers a
     * restart.
     */
    private int errorRetryCount = 0;
    /**
     * Zero means nothing is pending, so a seek to position 0 requested before preparation leaves
     * nothing to apply.
     */
    private int seekOnPrepare; // in case of seek will made before prepare, seek is postponed
    /**
     * The initial value 3 has no case of its own in updateVideoLayout, so it takes the default
     * branch and stretches to the full display size.
     */
    private int aspectMode = 3;
    private boolean isPrepared = false;
    private boolean startOnPrepare; // in case of start will made before prepare, start is postponed
    /**
     * Video dimensions from the player, zero until known; onMeasure and the surface-size matching
     * in onPrepared and surfaceChanged both read them.
     */
    protected int videoHeight;
    protected int videoWidth;
    /**
     * Last size reported by surfaceChanged, compared in onPrepared with the video size to decide
     * whether pending actions can run immediately.
     */
    private int surfaceHeight;
    private int surfaceWidth;
    private int bufferPercentage; // current buffering percentage
    private SurfaceHolder.Callback surfaceCallback;
    private AudioFocusRequest audioFocusRequest; // held from openVideo until stop or surface loss
    protected ImpulsMediaController mediaController;
    private Uri videoUri;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private FrameLayout videoContainer;
    private String tag;

    /**
     * Inflation constructor: no container is set, so updateVideoLayout resizes only this view.
     */
    public ImpulsSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The container passed here is resized and centered along with the view by updateVideoLayout
     * and the FrameLayout setLayoutParams overload.
     */
    public ImpulsSurfaceView(Context context, FrameLayout container) {
        super(context);
        videoContainer = container;
        initView(context);
    }

    /**
     * Reopens the same URI with a new player. setVideoURI already marks a pending start, so the
     * start call finds the new player unprepared and just keeps startOnPrepare true.
     */
    private void restartPlayback() {
        try {
            setVideoURI(videoUri);
            start();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Each switch logs the name of the matching MediaPlayer constant for its argument and logs
     * nothing when the value matches none of them.
     */
    private void logMediaEvent(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d("Streaming Media", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d("Streaming Media", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.d("Streaming Media", "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.d("Streaming Media", "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.d("Streaming Media", "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.d("Streaming Media", "MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d("Streaming Media", "MEDIA_ERROR_UNKNOWN");
                break;
        }

        switch (extra) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d("Streaming Media", "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d("Streaming Media", "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d("Streaming Media", "MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d("Streaming Media", "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d("Streaming Media", "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d("Streaming Media", "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d("Streaming Media", "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d("Streaming Media", "MEDIA_INFO_NOT_SEEKABLE");
                break;
        }
    }

    /**
     * Builds the listener objects once; each MediaPlayer that openVideo creates is wired to these
     * same instances, so they reach the current player through the mediaPlayer field. The surface
     * callback is registered last, in initSurface.
     */
    private void initView(Context context) {
        tag = "VideoView";
        surfaceHolder = null;
        mediaPlayer = null;

        // Pinning the surface buffer to the video size makes the surface report those dimensions
        // in surfaceChanged, which is where a deferred start is released.
        videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // If the size query throws, the previously stored dimensions are kept.
                try {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                } catch (Exception ignored) {
                }

                if (videoWidth != 0 && videoHeight != 0) {
                    getHolder().setFixedSize(videoWidth, videoHeight);
                }
            }
        };
        // Marks the player prepared, reports track info and duration, then applies any pending
        // seek and start, either here or later in surfaceChanged.
        internalPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                setKeepScreenOn(true);

                // Runs after isPrepared is set so that getDuration inside notifyTrackInfo queries
                // the player instead of returning -1.
                notifyTrackInfo(mediaPlayer);

                if (preparedCallback != null) {
                    preparedCallback.onPrepared(mediaPlayer);
                }

                if (mediaController != null) {
                    mediaController.setEnabled(true);
                }
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();

                // For a 1280x720 video on a surface currently 1920x1080 the size check fails, so
                // the pending seek and start wait for surfaceChanged to report 1280x720 after
                // setFixedSize.
                if (videoWidth != 0 && videoHeight != 0) {
                    getHolder().setFixedSize(videoWidth, videoHeight);

                    if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                        if (seekOnPrepare != 0) {
                            mediaPlayer.seekTo(seekOnPrepare);
                            seekOnPrepare = 0;
                        }

                        if (startOnPrepare) {
                            mediaPlayer.start();
                            startOnPrepare = false;

                            if (mediaController != null) {
                                mediaController.show();
                            }
                        } else if (!isPlaying()) {
                            // Paused but with a pending seek or a nonzero position: the controller
                            // is shown through show(0) instead of the default show().
                            if ((seekOnPrepare != 0) || (getCurrentPosition() > 0)) {

                                if (mediaController != null) {
                                    mediaController.show(0);
                                }
                            }
                        }
                    }
                } else {
                    // With no video size, for example audio-only content, no surface resize will
                    // follow, so the pending seek and start are applied immediately.
                    if (seekOnPrepare != 0) {
                        mediaPlayer.seekTo(seekOnPrepare);
                        seekOnPrepare = 0;
                    }

                    if (startOnPrepare) {
                        mediaPlayer.start();
                        startOnPrepare = false;
                    }
                }
            }
        };
        internalCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // After completion the player is released and dropped, so later calls find no player.
                if (mp != null) {
                    mp.setDisplay(null);
                    mp.release();
                }
                mediaPlayer = null;
                isPrepared = false;
                setKeepScreenOn(false);
                if (mediaController != null) {
                    mediaController.hide();
                }
                // Runs after the player has been dropped, so inside the callback
                // getCurrentPosition returns 0, isPlaying returns false and getDuration returns
                // -1.
                if (completionCallback != null) {
                    completionCallback.onCompletion();
                }
            }
        };
        internalErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The failing player is released and dropped before any restart; restartPlayback
                // goes through openVideo, which builds a fresh MediaPlayer.
                if (mp != null) mp.release();
                mediaPlayer = null;
                isPrepared = false;
                logMediaEvent(what, extra);

                // Trace of the counter for repeated server-died (extra 0) or IO errors: the 1st
                // restarts and returns without notifying; the 2nd to 4th fall through to the error
                // callback; the 5th notifies and resets the count to 0, so the 6th restarts again.
                if ((MediaPlayer.MEDIA_ERROR_SERVER_DIED == what && extra == 0) ||
                        MediaPlayer.MEDIA_ERROR_IO == what) {
                    errorRetryCount++;
                    if (errorRetryCount == 1) {
                        restartPlayback();
                        return true;
                    } else if (errorRetryCount >= 5) {
                        errorRetryCount = 0;
                    }
                }

                Logger.debug("Error: " + what + "," + extra);

                if (mediaController != null) {
                    mediaController.hide();
                }
                if (errorCallback != null) {
                    // The error callback receives null here, unlike the text message sent from
                    // surfaceChanged.
                    errorCallback.onError(null);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        };
        internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Cached for getBufferPercentage, which reports it only while a player exists.
                bufferPercentage = percent;
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(mediaPlayer, percent);
                }
            }
        };

        internalInfoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Logger.debug("MediaPlayer event: what " + what + " extra " + extra);

                // Only buffering start and end are forwarded; every other info event is just
                // logged.
                if (bufferingCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        bufferingCallback.onBufferingStart();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        bufferingCallback.onBufferingEnd();
                    }
                }

                return true;
            }
        };
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder sh, int pF, int width, int height) {
                // Stored before the check so that onPrepared can later compare against the current
                // surface size.
                surfaceWidth = width;
                surfaceHeight = height;

                // A pending start runs only when the surface has taken the video's fixed size, which
                // is the second half of the hand-off begun in onPrepared.
                if (mediaPlayer != null && isPrepared &&
                        videoWidth == width && videoHeight == height) {

                    if (seekOnPrepare != 0) {
                        mediaPlayer.seekTo(seekOnPrepare);
                        seekOnPrepare = 0;
                    }

                    if (startOnPrepare) {
                        try {
                            mediaPlayer.start();
                            startOnPrepare = false;
                        } catch (IllegalStateException e) {
                            // On failure startOnPrepare stays true, so the next surfaceChanged
                            // with a matching size tries to start again.
                            if (errorCallback != null) errorCallback.onError("Error initializing player");
                        }
                    }
                    // The controller is shown on every surfaceChanged that matches a prepared
                    // video, even when no start was pending.
                    if (mediaController != null) {
                        mediaController.show();
                    }
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Supplies the surface half of openVideo's precondition; if a URI was set earlier,
                // opening happens here.
                surfaceHolder = holder;
                openVideo();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceholder) {
                // Clearing the holder first makes openVideo return early until a new surface
                // arrives. The player is released synchronously here, unlike the background thread
                // used in releasePlayer.
                surfaceHolder = null;
                if (mediaController != null) mediaController.hide();
                abandonAudioFocus();

                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception e) {
                        Logger.logException(e, Logger.Category.RELEASE);
                    }
                    mediaPlayer = null;
                }
            }
        };
        // openVideo and abandonAudioFocus use this context to reach the audio service and to send
        // the pause broadcast.
        this.context = context;
        initSurface();
    }

    /**
     * Reports the language of each audio track with its index in the full track list. For tracks
     * [video, audio "en", audio "ru"] the lists are [en, ru] and [1, 2]. selectedTrackIndex stays
     * -2 when the selection is not queried, because the SDK is below Lollipop or an earlier call
     * threw.
     */
    private void notifyTrackInfo(MediaPlayer mp) {
        MediaPlayer.TrackInfo[] trackInfos = null;
        int selectedTrackIndex = -2;
        if (SystemInfo.sdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                trackInfos = mp.getTrackInfo();
                if (SystemInfo.sdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                    selectedTrackIndex = mp.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                }
            } catch (RuntimeException ignored) {

            } catch (Exception ex) {
                Logger.logException(ex, Logger.Category.PLAYBACK,
                        "Exception on getTrackInfo() call");
            }
        }

        ArrayList<String> tracksLang = new ArrayList<>();
        ArrayList<Integer> tracksLangIndex = new ArrayList<>();
        if (trackInfos != null) {
            for (int i = 0, trackInfosLength = trackInfos.length; i < trackInfosLength; i++) {
                MediaPlayer.TrackInfo track = trackInfos[i];
                if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    tracksLang.add(track.getLanguage());
                    tracksLangIndex.add(i);
                }
            }
        }

        // Read here while the player is prepared, so the value is also cached in the duration
        // field for later calls.
        int duration = getDuration();

        if (audioTrackCallback != null) {
            audioTrackCallback.onAudioTrackInfo(tracksLang, tracksLangIndex, selectedTrackIndex);
        }

        if (playingStartCallback != null) {
            playingStartCallback.onPlayingStart(duration);
        }
    }

    /**
     * Computes a target size from the display size, the video size and aspectMode, then applies it
     * to this view (rounded up) and to the container (rounded down, centered). It is called only
     * from setVideoViewAspect.
     */
    private void updateVideoLayout() {
        // A zero in either the display size or the video size aborts the layout, leaving the
        // current size in place.
        if ((double) displayWidth * displayHeight == 0 ||
                videoWidth * videoHeight == 0) {
            Logger.debug("Display width or VideoWidth not defined");
            Log.e(tag, "Invalid surface size");
            return;
        }

        double videoRatio = (double) videoWidth / (double) videoHeight;

        Logger.debug("Size: \t" + videoWidth + "x" + videoHeight);

        double finalWidth;
        double finalHeight;
        double deviceRatio = (double) displayWidth / (double) displayHeight;

        switch (aspectMode) {
            // Fits inside the display while keeping the video ratio. For a 1920x1080 display and a
            // 1440x1080 video, 1.778 is not less than 1.333, so the height is 1080 and the width
            // 1440.
            case 0:
                if (deviceRatio < videoRatio) {
                    finalWidth = displayWidth;
                    finalHeight = finalWidth / videoRatio;
                } else {
                    finalHeight = displayHeight;
                    finalWidth = finalHeight * videoRatio;
                }
                break;
            // Mode 1 fills the display width, and mode 2 fills the display height; the other side
            // follows the video ratio and may exceed the display.
            case 1:
                finalWidth = displayWidth;
                finalHeight = finalWidth / videoRatio;
                break;
            case 2:
                finalHeight = displayHeight;
                finalWidth = finalHeight * videoRatio;
                break;
            case 4:
                // Modes 4 and 5 fit a fixed 16:9 or 4:3 box inside the display whatever the video
                // ratio; for 1920x1080 in mode 5 the result is 1440x1080.
                if (deviceRatio < 16.0 / 9.0) {
                    finalWidth = displayWidth;
                    finalHeight = finalWidth / (16.0 / 9.0);
                } else {
                    finalHeight = displayHeight;
                    finalWidth = finalHeight * (16.0 / 9.0);
                }
                break;
            case 5:
                if (deviceRatio < 4.0 / 3.0) {
                    finalWidth = displayWidth;
                    finalHeight = finalWidth / (4.0 / 3.0);
                } else {
                    finalHeight = displayHeight;
                    finalWidth = finalHeight * (4.0 / 3.0);
                }
                break;
            case 6:
                // Native video pixel size, independent of the display.
                finalWidth = videoWidth;
                finalHeight = videoHeight;
                break;
            case 8:
                // For a 1920x1080 display and a 4:3 video, deviceRatio exceeds videoRatio, so the
                // height becomes 1080 × 1.333 = 1440, giving 1920x1440.
                finalWidth = displayWidth;
                if (deviceRatio > videoRatio) {
                    finalHeight = displayHeight * videoRatio;
                } else {
                    finalHeight = finalWidth / videoRatio;
                }
                break;
            case 9:
                // Same fit as mode 0, then both sides doubled.
                if (deviceRatio < videoRatio) {
                    finalWidth = displayWidth;
                    finalHeight = finalWidth / videoRatio;
                } else {
                    finalHeight = displayHeight;
                    finalWidth = finalHeight * videoRatio;
                }
                finalWidth *= 2;
                finalHeight *= 2;
                break;
            case 10:
                // Fit, then scale both sides by 1.12. For 1920x1080 with a 16:9 video the ratios
                // are equal, so the result is 2150.4x1209.6: the view gets 2151x1210 and the
                // container 2150x1209.
                if (deviceRatio < videoRatio) {
                    finalWidth = displayWidth;
                    finalHeight = finalWidth / videoRatio * 1.120;
                    finalWidth *= 1.120;
                } else {
                    finalHeight = displayHeight;
                    finalWidth = finalHeight * videoRatio * 1.120;
                    finalHeight *= 1.120;
                }
                break;
            case 11:
                // Width is 1.12 times the display width; the height is derived from the ratio
                // comparison and then also scaled by 1.12.
                if (deviceRatio > videoRatio) {
                    finalHeight = displayHeight * videoRatio;
                } else {
                    finalHeight = displayWidth / videoRatio;
                }
                finalHeight *= 1.120;
                finalWidth = displayWidth * 1.120;
                break;
            case 12:
                // Identical to mode 1. The default branch covers 3, 7 and any other unlisted value
                // and fills the display exactly, ignoring the video ratio.
                finalWidth = displayWidth;
                finalHeight = finalWidth / videoRatio;
                break;
            default:
                finalWidth = displayWidth;
                finalHeight = displayHeight;
                break;

        }


        View cView = videoContainer;

        // Set layout of SurfaceView
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) Math.ceil(finalWidth);
        params.height = (int) Math.ceil(finalHeight);
        setLayoutParams(params);

        // Set layout of surface container
        if (cView != null) {
            // The cast requires the container's parent to give it FrameLayout.LayoutParams.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cView.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            lp.width = (int) Math.floor(finalWidth);
            lp.height = (int) Math.floor(finalHeight);
            cView.setLayoutParams(lp);
        }
    }

    /**
     * Setting a URI always marks a pending start and clears any pending seek, so a seekTo made
     * before setVideoPath is discarded.
     */
    private void setVideoURI(Uri uri) {
        videoUri = Uri.parse(uri.toString());
        startOnPrepare = true;
        seekOnPrepare = 0;
        // Returns early when no surface exists yet; surfaceCreated calls openVideo again later.
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Focus is requested so that key events reach onKeyDown.
     */
    private void initSurface() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void openVideo() {
        if (surfaceHolder == null || videoUri == null) {
            // not ready for playback just yet, will try again later
            return;
        }
        // Request audio focus, or tell the music playback service to pause on older systems
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            AudioManager am = (AudioManager) context.getSystemService (Context.AUDIO_SERVICE);
            final AudioAttributes aa = new AudioAttributes.Builder ()
                    .setUsage (AudioAttributes.USAGE_MEDIA)
                    .setContentType (AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build ();
            final AudioFocusRequest afr = new AudioFocusRequest.Builder (AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes (aa)
                    .setAcceptsDelayedFocusGain (false)
                    .setOnAudioFocusChangeListener (this)
                    .build ();
            am.requestAudioFocus (audioFocusRequest = afr);
        } else {
            try {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "pause");
                context.sendBroadcast(i);
            } catch (Exception ignore) {
            }
        }
        // release media player
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception ignore) {
            }
            mediaPlayer = null;
        }

        try {

            Logger.debug("URL: " + videoUri);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            // Until onPrepared fires, isPrepared is false and duration is -1, so the accessors
            // return 0 or -1 and start and seekTo only record pending actions.
            isPrepared = false;
            Logger.debug("reset duration to -1 in openVideo");
            duration = -1;
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            bufferPercentage = 0;
            // If setDataSource throws, the catch below only logs the failure, and mediaPlayer
            // stays assigned but unprepared.
            mediaPlayer.setDataSource(videoUri.toString());
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            try {
                // Preparation completes asynchronously in internalPreparedListener; a failure to
                // start it is only logged.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Logger.logError(e);
            }
            // Does nothing unless a controller is set; otherwise it posts the binding to the
            // controller's message queue.
            attachController();
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            Logger.logError(tag + " " + "Unable to open content: " + videoUri + " " + e.getMessage(), Logger.Category.PLAYBACK);
        } catch (Exception e) {
            Logger.logException(e, Logger.Category.INIT,
                    "On mMediaPlayer init (openVideo)");
        }
    }

    /**
     * Also releases a player that is still preparing. Reset and release run on a separate thread, so
     * the field and the prepared listener are cleared first and later calls do not touch the player
     * being released.
     */
    public void releasePlayer() {

        if (mediaPlayer != null) {
            // Pausing is attempted only on a prepared player.
            if (isPrepared && mediaPlayer.isPlaying())
                mediaPlayer.pause();
            isPrepared = false;
            final MediaPlayer toRelease = mediaPlayer;
            toRelease.setOnPreparedListener(null);
            mediaPlayer = null;
            Thread mpPlayerReleaseThread = new Thread() {
                public void run() {
                    try {
                        toRelease.reset();
                        toRelease.release();
                    } catch (Exception e) {
                        Logger.logException(e, Logger.Category.PLAYBACK);
                    }
                }
            };
            mpPlayerReleaseThread.start();
            setKeepScreenOn(false);
        }
        // Runs even when there was no player, so stop always gives up any held focus.
        abandonAudioFocus();
    }

    /**
     * A request exists only if openVideo took the API-above-Q path; afterward the field is cleared
     * so a second call does nothing.
     */
    private void abandonAudioFocus() {
        if (audioFocusRequest != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocusRequest(audioFocusRequest);
            audioFocusRequest = null;
        }
    }

    @Override
    public void onPlaybackReset() {

    }

    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * Both seek directions are reported to the controller as unavailable, whatever seekTo itself
     * does.
     */
    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Returns the last percentage from buffering updates while a player exists, and 0 otherwise.
     */
    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * The first positive duration is cached. MediaPlayer reports -1 when no duration is available,
     * for example for live content; non-positive values are not cached, so each call queries the
     * player again.
     */
    @Override
    public int getDuration() {
        if (mediaPlayer != null && isPrepared) {
            if (duration > 0) {
                return duration;
            } else {
                duration = mediaPlayer.getDuration();
                return duration;
            }
        } else {
            duration = -1;
            return duration;
        }
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoViewAspect() {
        return aspectMode;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Only stores the size in the shared static fields; the layout changes at the next
     * setVideoViewAspect call.
     */
    @Override
    public void setDisplaySize(int w, int h) {
        displayWidth = w;
        displayHeight = h;
    }


    /**
     * The posted task binds the controller to this view and anchors it to the parent, or to the
     * grandparent when the parent is not a ViewGroup. The enabled state is taken from isPrepared
     * when the task runs, not when it is posted.
     */
    protected void attachController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.post(new Runnable() {
                @Override
                public void run() {
                    mediaController.setMediaPlayer(ImpulsSurfaceView.this);
                    ViewGroup viewGroup;
                    if (getParent() instanceof ViewGroup) {
                        viewGroup = (ViewGroup) getParent();
                    } else if (getParent() != null && getParent().getParent() instanceof ViewGroup) {
                        viewGroup = (ViewGroup) getParent().getParent();
                    } else {
                        Logger.logError(new Exception("parent of ImpulsSurfaceView is not instanceof ViewGroup"));
                        return;
                    }
                    mediaController.setAnchorView(viewGroup);
                    mediaController.setEnabled(isPrepared);
                }
            });

        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null && isPrepared) {
            try {
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                Logger.logException(e, Logger.Category.PLAYBACK);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only a permanent loss pauses playback; transient losses and regained focus change nothing,
     * and playback is never resumed here.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && canPause()) {
            pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling applies only to a prepared player with a controller; back, volume, menu and
        // call keys skip it and go straight to the superclass.
        if (isPrepared
                && (keyCode != KeyEvent.KEYCODE_BACK)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
                && (keyCode != KeyEvent.KEYCODE_MENU)
                && (keyCode != KeyEvent.KEYCODE_CALL)
                && (keyCode != KeyEvent.KEYCODE_ENDCALL)
                && (mediaPlayer != null) && (mediaController != null)) {

            if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                // Play/pause is the only key consumed here; stop and every other key still reach
                // super.onKeyDown after their handling.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    && mediaPlayer.isPlaying()) {
                pause();
                mediaController.show();
            } else {
                toggleController();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Also cancels a pending start, so a player that finishes preparing afterward does not start
     * by itself.
     */
    @Override
    public void pause() {
        try {
            if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException ex) {
        }
        startOnPrepare = false;
        setKeepScreenOn(false);
    }

    /**
     * getDefaultSize returns the video dimension only for an UNSPECIFIED spec; for AT_MOST and
     * EXACTLY the parent's spec size is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch only toggles the controller; returning false leaves the event unconsumed.
        if (isPrepared && (mediaPlayer != null) && (mediaController != null)) {
            toggleController();
        }

        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {

        if (isPrepared && (mediaPlayer != null) && (mediaController != null)) {
            toggleController();
        }

        return false;
    }

    /**
     * Before preparation the position is stored and later applied by onPrepared or surfaceChanged;
     * a later call replaces an earlier one.
     */
    @Override
    public void seekTo(int msec) {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekOnPrepare = msec;
        }
    }

    /**
     * groupIndex is an index into the full track list, as reported by notifyTrackInfo. On Lollipop
     * and later the track is reselected only if it differs from the current one, and the method
     * returns true even with no player.
     */
    @Override
    public boolean selectAudioTrack(int groupIndex) {
        if (mediaPlayer != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer.selectTrack(groupIndex);
            } else if (mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) != groupIndex) {
                mediaPlayer.selectTrack(groupIndex);
            }
        }
        return true;
    }

    /**
     * Applies the same params object to both the container and this view.
     */
    @Override
    public void setLayoutParams(FrameLayout.LayoutParams params) {
        View cView = videoContainer;
        if (cView != null) {
            cView.setLayoutParams(params);
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setOnAudioTrackInfoListener(VideoPlayerControl.AudioTrackInfoListener callback) {
        audioTrackCallback = callback;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    @Override
    public void setOnBufferingEventListener(VideoPlayerControl.BufferingEventListener callback) {
        bufferingCallback = callback;
    }

    @Override
    public void setOnCompletionListener(VideoPlayerControl.CompletionListener callback) {
        completionCallback = callback;
    }

    @Override
    public void setOnErrorListener(VideoPlayerControl.ErrorListener callback) {
        errorCallback = callback;
    }

    @Override
    public void setOnPlayingStartListener(VideoPlayerControl.PlayingStartListener callback) {
        playingStartCallback = callback;
    }

    public void setOnSpuTrackInfoListener(VideoPlayerControl.SpuTrackInfoListener callback) {

    }

    /**
     * The listener is called from onPrepared after the internal prepared handling has marked the
     * player ready.
     */
    @Deprecated
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedCallback = l;
    }

    /**
     * Percent-escapes are decoded before parsing, so "a%20b" becomes "a b".
     */
    @Override
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(Uri.decode(path)));
    }

    /**
     * A negative aspect keeps the current mode but still recomputes the layout.
     */
    @Override
    public void setVideoViewAspect(int aspect) {
        if (aspect >= 0) {
            aspectMode = aspect;
        }
        updateVideoLayout();
    }

    @Override
    public void setWillNotCacheDrawing(boolean willNotCacheDrawing) {

    }

    /**
     * Without a prepared player the start is recorded as pending. If starting throws, the
     * exception is ignored and startOnPrepare is left unchanged. The screen is kept on in every
     * case.
     */
    @Override
    public void start() {
        if (mediaPlayer != null && isPrepared) {
            try {
                mediaPlayer.start();
                startOnPrepare = false;
            } catch (Exception ignored) {
            }
        } else {
            startOnPrepare = true;
        }
        setKeepScreenOn(true);
    }

    /**
     * The URI and the pending-start flag are kept, so a later surfaceCreated reopens the same URI.
     */
    @Override
    public void stop() {
        releasePlayer();
    }

    /**
     * Callers check that mediaController is non-null before calling.
     */
    private void toggleController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

}
