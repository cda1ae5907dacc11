/*
 * Broadcast receiver that reacts to a request to add an extra feed to the main screen. It reads
 * the feed id from the intent and passes it to ChannelFeedSync.notifyChannelCreated. The companion
 * has no members.
 */
package ru.weltarel.wolfy.tv.androidstb.feeds.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ChannelFeedSync;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AddFeedToMainScreenReceiver extends BroadcastReceiver {
    public static final ReceiverCompanion companion = new ReceiverCompanion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or an intent without extras, is ignored.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.ADD_EXTRA_FEED") && intent.getExtras() != null) {
            // -1 is the fallback when the extra is absent. A feedId of -1 therefore cannot be told
            // apart from a missing extra and is always skipped.
            int feedId = intent.getIntExtra("feedId", -1);
            if (feedId != -1) {
                ChannelFeedSync feedSync = new ChannelFeedSync(context);
                feedSync.notifyChannelCreated(feedId);
            }
        }

    }

    public static final class ReceiverCompanion {
        private ReceiverCompanion() {
        }

        public ReceiverCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
