/*
 * Reacts to the TV framework's initialize-programs broadcast by scheduling periodic feed updates
 * through the same companion call used at boot.
 */
package ru.weltarel.wolfy.tv.androidstb.feeds.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.weltarel.wolfy.tv.androidstb.feeds.FeedsUpdateWorker;

import kotlin.jvm.internal.Intrinsics;

public final class InitializeProgramsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent.getAction(), "android.media.tv.action.INITIALIZE_PROGRAMS")) {
            Log.d("InitProgramsReceiver", "INITIALIZE_PROGRAMS");
            // If the updates are already scheduled, the KEEP policy leaves that schedule
            // unchanged.
            FeedsUpdateWorker.companion.scheduleUpdates(context);
        }

    }
}
