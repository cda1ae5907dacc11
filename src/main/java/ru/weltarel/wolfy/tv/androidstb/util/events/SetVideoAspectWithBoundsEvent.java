/*
 * Carries an integer aspect id together with a surface width and height, so a handler receives the
 * aspect and the target size in one event.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class SetVideoAspectWithBoundsEvent {
    /**
     * The argument order is aspect id, width, height. The values are stored unchecked, so zero or
     * negative sizes pass straight through.
     */
    public SetVideoAspectWithBoundsEvent(int videoViewAspectId, int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.videoViewAspectId = videoViewAspectId;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getVideoViewAspectId() {
        return videoViewAspectId;
    }

    private int videoViewAspectId;
    private final int surfaceWidth;
    private final int surfaceHeight;
}
