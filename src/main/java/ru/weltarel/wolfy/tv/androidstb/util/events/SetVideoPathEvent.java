/*
 * Carries one video URI string, stored as given and returned by its only getter.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class SetVideoPathEvent {
    public SetVideoPathEvent(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    private String videoUri;
}
