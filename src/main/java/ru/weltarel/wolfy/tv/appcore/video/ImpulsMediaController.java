package ru.weltarel.wolfy.tv.appcore.video;

import android.content.Context;
import android.widget.MediaController;

/** The playback controls shown over the video view. */
public class ImpulsMediaController extends MediaController {

    /** Implemented by views that the controller shows and hides itself for. */
    public interface ControllerVisibilityListener {
    }

    public ImpulsMediaController(Context context) {
        super(context);
    }
}
