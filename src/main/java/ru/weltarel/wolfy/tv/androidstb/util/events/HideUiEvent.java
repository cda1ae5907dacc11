/*
 * Carries a delay in milliseconds, stored unchecked, so zero or negative values reach handlers.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class HideUiEvent {
    private final int delayMillis;

    public HideUiEvent(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public int getDelayMillis() {
        return delayMillis;
    }
}
