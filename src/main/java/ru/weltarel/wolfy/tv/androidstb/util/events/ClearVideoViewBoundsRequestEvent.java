/*
 * Has no fields, so handlers can tell it apart only by its type.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public final class ClearVideoViewBoundsRequestEvent {
}
