/*
 * Robolectric tests of the video view that the splash screen puts first in its video container,
 * played through Robolectric's shadow MediaPlayer. play registers fake media info for a path, sets
 * that path and calls surfaceCreated on every callback of the fake surface holder, which starts
 * the view's player. Idling the main looper then lets preparation and playback events run. Tests
 * check the state after playback ends or fails, pause across a surface change, stop during
 * preparation, playback of a set path, and sizes per aspect mode. videoView builds the screen, and
 * closeScreen destroys it.
 */
package ru.weltarel.wolfy.tv.appcore.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ImpulsSurfaceViewTest {

    private ActivityController<SplashActivity> screen;

    private ImpulsSurfaceView videoView() {
        screen = Robolectric.buildActivity(SplashActivity.class).setup();
        FrameLayout container = screen.get().findViewById(R.id.videoContainer);
        // The cast holds only while the container's first child is the video view.
        return (ImpulsSurfaceView) container.getChildAt(0);
    }

    @After
    public void closeScreen() {
        screen.destroy();
    }

    /** Plays a stream of 60 s through Robolectric's MediaPlayer, as the view does once its surface is there. */
    public static void play(ImpulsSurfaceView videoView) {
        // MediaInfo(60000, 0) gives a 60000 ms stream that prepares with no delay.
        play(videoView, "http://127.0.0.1:9/channel/1.ts", new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static void play(ImpulsSurfaceView videoView, String path, ShadowMediaPlayer.MediaInfo media) {
        // Registering the info under the path makes the shadow player treat it as a known stream
        // with that duration and preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), media);
        videoView.setVideoPath(path);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(videoView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void surfaceChanged(ImpulsSurfaceView videoView) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(videoView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // The video's own width and height are passed as the new surface size.
            callback.surfaceChanged(holder, 0, videoView.getVideoWidth(), videoView.getVideoHeight());
        }
    }

    @Test
    public void endedOrFailedPlaybackLeavesNoPlayerToStop() {
        // A released player throws, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ImpulsSurfaceView videoView = videoView();
        play(videoView);
        // Idling 61 s runs past the 60 s duration, so playback completes before stop is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        videoView.stop();
        // A position of 0 after stop shows stop found no player left to call.
        assertEquals(0, videoView.getCurrentPosition());

        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The error fires 1000 ms into playback, and the 2 s idle below passes it.
        failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        play(videoView, "http://127.0.0.1:9/channel/2.ts", failing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        videoView.stop();
        assertEquals(0, videoView.getCurrentPosition());
    }

    @Test
    public void pausedVideoStaysPausedWhenItsSurfaceChanges() {
        ImpulsSurfaceView videoView = videoView();
        play(videoView);
        videoView.pause();
        surfaceChanged(videoView);
        // A surface change must not start a paused video again.
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void stopWhilePreparingKeepsTheVideoFromStarting() {
        ImpulsSurfaceView videoView = videoView();
        // Preparation takes 1000 ms here, so stop lands before it ends. Idling 2 s afterwards
        // would finish preparation if stop had not blocked the start.
        play(videoView, "http://127.0.0.1:9/channel/3.ts", new ShadowMediaPlayer.MediaInfo(60000, 1000));
        videoView.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void playsAPathSetOnIt() {
        ImpulsSurfaceView videoView = videoView();
        play(videoView);
        assertTrue(videoView.isPlaying());
        assertEquals(60000, videoView.getDuration());
    }

    @Test
    public void sizesItselfByItsAspectMode() {
        ImpulsSurfaceView videoView = videoView();
        ViewGroup container = (ViewGroup) videoView.getParent();
        // The fields are set directly, so a 640x480 (4:3) source is fitted into a 1920x1080
        // display.
        videoView.videoWidth = 640;
        videoView.videoHeight = 480;
        videoView.setDisplaySize(1920, 1080);
        List<String> sizes = new ArrayList<>();
        // The expected sizes trace each mode. Mode 0 fits the height: 1080 × 4/3 = 1440 wide. Mode
        // 1 fits the width: 1920 × 3/4 = 1440 high. Mode 4 and mode 3 fill 1920x1080. Mode 6 keeps
        // 640x480. Mode 9 gives 2880x2160, twice the height fit. The container takes the same size
        // each time.
        for (int mode : new int[]{0, 1, 4, 6, 9, 3}) {
            videoView.setVideoViewAspect(mode);
            sizes.add(videoView.getLayoutParams().width + "x" + videoView.getLayoutParams().height
                    + "/" + container.getLayoutParams().width + "x" + container.getLayoutParams().height);
        }
        assertEquals(List.of("1440x1080/1440x1080", "1920x1440/1920x1440", "1920x1080/1920x1080",
                "640x480/640x480", "2880x2160/2880x2160", "1920x1080/1920x1080"), sizes);
    }
}
