/*
 * Carries an aspect identifier as a string, whereas SetVideoAspectWithBoundsEvent carries it as an
 * int.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public final class SetVideoAspectEvent {
    private final String videoViewAspectId;

    public SetVideoAspectEvent(String videoViewAspectId) {
        this.videoViewAspectId = videoViewAspectId;
    }

    public final String getVideoViewAspectId() {
        return videoViewAspectId;
    }


}
