/*
 * Has no fields: posting an instance is the whole message, and handlers identify it by type.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public final class AuthKeyUpdatedEvent {
}
