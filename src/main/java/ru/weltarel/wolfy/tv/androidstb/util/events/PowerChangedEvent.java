/*
 * Carries the broadcast action string; PowerChangeTracker constructs it only with non-null
 * actions.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public final class PowerChangedEvent  {

  private final String action;

  public PowerChangedEvent(String action) {
    this.action = action;
  }

  public final String getAction() {
    return action;
  }
}
