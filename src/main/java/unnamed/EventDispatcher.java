package unnamed;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: events reach the subscribers registered by the running screen. */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
