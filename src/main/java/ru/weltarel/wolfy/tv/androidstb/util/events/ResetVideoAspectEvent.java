/*
 * Has no fields, so the message is conveyed entirely by its type.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class ResetVideoAspectEvent {
}
