/*
 * Reacts to the system boot broadcast by asking the feed worker's companion to schedule periodic
 * feed updates, so the schedule is registered again after a restart.
 */
package ru.weltarel.wolfy.tv.androidstb.feeds.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.weltarel.wolfy.tv.androidstb.feeds.FeedsUpdateWorker;

import kotlin.jvm.internal.Intrinsics;

public final class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            Log.d("BootCompletedReceiver", "ACTION_BOOT_COMPLETED");
            // Safe to repeat, because the companion enqueues unique work with the KEEP policy.
            FeedsUpdateWorker.companion.scheduleUpdates(context);
        }

    }
}
