/*
 * Turns screen-on, screen-off and user-present broadcasts into PowerChangedEvent posts on the
 * EventDispatcher. The constructor registers the receiver against the given activity, and
 * unregisterScreenReceiver must later be called with that same activity to stop delivery.
 */
package ru.weltarel.wolfy.tv.androidstb.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ru.weltarel.wolfy.tv.androidstb.util.events.PowerChangedEvent;

import unnamed.EventDispatcher;

public final class PowerChangeTracker {

  private BroadcastReceiver receiver;

  public PowerChangeTracker(Activity activity) {
    registerScreenReceiver(activity);
  }

  private final void registerScreenReceiver(Activity activity) {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_USER_PRESENT);

    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is dropped, so no event ever carries a null action.
        if (action != null) {
          EventDispatcher.post(new PowerChangedEvent(action));
        }
      }
    };

    activity.registerReceiver(receiver, filter);
  }

  public final void unregisterScreenReceiver(Activity activity) {
    // If the receiver is not registered with this activity, the exception is swallowed and the
    // reference is cleared; after a successful unregister the reference is kept.
    try {
      activity.unregisterReceiver(receiver);
    } catch (IllegalArgumentException ignored) {
      receiver = null;
    }
  }
}
