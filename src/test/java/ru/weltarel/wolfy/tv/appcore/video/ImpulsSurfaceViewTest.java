package ru.weltarel.wolfy.tv.appcore.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        return (ImpulsSurfaceView) container.getChildAt(0);
    }

    @After
    public void closeScreen() {
        screen.destroy();
    }

    /** Plays a stream of 60 s through Robolectric's MediaPlayer, as the view does once its surface is there. */
    public static void play(ImpulsSurfaceView videoView) {
        String path = "http://127.0.0.1:9/channel/1.ts";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        videoView.setVideoPath(path);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(videoView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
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
        videoView.videoWidth = 640;
        videoView.videoHeight = 480;
        videoView.setDisplaySize(1920, 1080);
        List<String> sizes = new ArrayList<>();
        for (int mode : new int[]{0, 1, 4, 6, 9, 3}) {
            videoView.setVideoViewAspect(mode);
            sizes.add(videoView.getLayoutParams().width + "x" + videoView.getLayoutParams().height
                    + "/" + container.getLayoutParams().width + "x" + container.getLayoutParams().height);
        }
        assertEquals(List.of("1440x1080/1440x1080", "1920x1440/1920x1440", "1920x1080/1920x1080",
                "640x480/640x480", "2880x2160/2880x2160", "1920x1080/1920x1080"), sizes);
    }
}
