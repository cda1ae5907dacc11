/*
 * Holds one final command string, which is set at construction and returned unchanged.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class RequestExecuteJavascriptEvent {
    public RequestExecuteJavascriptEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    private final String command;
}
