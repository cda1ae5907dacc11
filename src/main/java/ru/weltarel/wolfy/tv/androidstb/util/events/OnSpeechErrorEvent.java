/*
 * Wraps one integer error type, stored unchanged and read back through a final getter.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public final class OnSpeechErrorEvent {
    private final int errorType;

    public OnSpeechErrorEvent(int errorType) {
        this.errorType = errorType;
    }

    public final int getErrorType() {
        return errorType;
    }

}
