/*
 * Has no data at all; the event's class alone is what handlers match on.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class DispatchAppKeyEvent {
}
