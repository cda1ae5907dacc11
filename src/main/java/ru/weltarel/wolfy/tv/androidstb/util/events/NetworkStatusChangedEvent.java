/*
 * Carries one connected flag; the getter returns it unchanged despite the different name.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class NetworkStatusChangedEvent {
    private final boolean isConnected;

    public NetworkStatusChangedEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isNetworkConnected() {
        return isConnected;
    }
}
