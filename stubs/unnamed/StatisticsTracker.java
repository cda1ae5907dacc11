/*
 * Stand-in for the analytics service, which is not available here: it records each event that it
 * is given, in memory, in the order given.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class StatisticsTracker {
    /** What was recorded, one line an event. */
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicLong nextId = new AtomicLong(1);

    private StatisticsTracker() {
    }

    public static long startTimedEvent(Context context, String event, String type, String id, String appId, int appVersion) {
        long eventId = nextId.getAndIncrement();
        recorded.add("start " + eventId + " " + event + " " + type + " " + id + " " + appId + " " + appVersion);
        return eventId;
    }

    public static void endTimedEvent(Context context, long eventId) {
        recorded.add("end " + eventId);
    }

    public static void sendEvent(Context context, String event, String value, String extra, String appId, int appVersion) {
        recorded.add("event " + event + " " + value + " " + extra + " " + appId + " " + appVersion);
    }
}
