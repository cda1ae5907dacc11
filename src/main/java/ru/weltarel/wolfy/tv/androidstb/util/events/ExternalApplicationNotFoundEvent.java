/*
 * Carries a single app id string, which is stored as given with no null check and exposed through
 * one getter.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class ExternalApplicationNotFoundEvent {

    private String appIdString;

    public ExternalApplicationNotFoundEvent(String appIdString) {
        this.appIdString = appIdString;
    }

    public String getAppIdString() {
        return appIdString;
    }
}
