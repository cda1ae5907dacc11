package ru.weltarel.wolfy.tv.appcore.video;

import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.ArrayList;

/** A video player view as the app drives it, with the listeners it reports to. */
public interface VideoPlayerControl extends MediaController.MediaPlayerControl {

    interface AudioTrackInfoListener {
        void onAudioTrackInfo(ArrayList<String> languages, ArrayList<Integer> trackIndexes, int selectedTrackIndex);
    }

    interface BufferingEventListener {
        void onBufferingEnd();

        void onBufferingStart();
    }

    interface CompletionListener {
        void onCompletion();
    }

    interface ErrorListener {
        void onError(String message);
    }

    interface PlayingStartListener {
        void onPlayingStart(int duration);
    }

    interface SpuTrackInfoListener {
    }

    void onPlaybackReset();

    int getVideoViewAspect();

    boolean isFullScreen();

    void setDisplaySize(int width, int height);

    boolean selectAudioTrack(int groupIndex);

    void setLayoutParams(FrameLayout.LayoutParams params);

    void setOnAudioTrackInfoListener(AudioTrackInfoListener callback);

    void setOnBufferingEventListener(BufferingEventListener callback);

    void setOnCompletionListener(CompletionListener callback);

    void setOnErrorListener(ErrorListener callback);

    void setOnPlayingStartListener(PlayingStartListener callback);

    void setVideoPath(String path);

    void setVideoViewAspect(int aspect);

    void setWillNotCacheDrawing(boolean willNotCacheDrawing);

    void stop();
}
