/*
 * Has no fields; its type alone is the message.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public final class ShowNetworkErrorMessageEvent {
}
