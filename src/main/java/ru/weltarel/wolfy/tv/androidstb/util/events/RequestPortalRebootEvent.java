/*
 * Has no fields; handlers match it purely by its class.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class RequestPortalRebootEvent {
}
