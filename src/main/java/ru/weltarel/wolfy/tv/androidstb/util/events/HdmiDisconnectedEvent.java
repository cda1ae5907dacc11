/*
 * Has no fields; its type alone marks the occurrence for handlers.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class HdmiDisconnectedEvent {
}
