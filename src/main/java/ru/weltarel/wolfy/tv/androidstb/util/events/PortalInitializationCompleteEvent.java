/*
 * Has no fields, so posting it signals only by its class.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class PortalInitializationCompleteEvent {
}
