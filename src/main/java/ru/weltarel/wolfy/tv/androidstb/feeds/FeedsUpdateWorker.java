/*
 * Keeps TV channel feeds in sync through WorkManager, with the static companion as the single
 * entry point. scheduleUpdates registers a unique periodic job, and updateFeedsNow performs one
 * sync right away. Both check the same gate first: a resource flag plus an Oreo-or-later TV check.
 * When the job fires, doWork calls updateFeedsNow. updateFeedsNow catches its own exceptions, so a
 * failed sync is logged there and the worker still reports success.
 */
package ru.weltarel.wolfy.tv.androidstb.feeds;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import ru.weltarel.wolfy.tv.androidstb.R;

import unnamed.ChannelFeedSync;
import androidx.work.Constraints;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import unnamed.TvUtils;
import androidx.work.WorkManager;

public final class FeedsUpdateWorker extends Worker {
    private static final String TAG = "FeedsUpdateWorker";

    /**
     * Shared stateless instance used by the worker and by the boot and program-initialization
     * receivers to reach the scheduling and sync logic.
     */
    public static final WorkerCompanion companion = new WorkerCompanion(null);

    public FeedsUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            // The application context is passed rather than the worker itself, because
            // ChannelFeedSync may outlive this run.
            FeedsUpdateWorker.companion.updateFeedsNow(this.getApplicationContext());
            Log.d(TAG, "Work request executed successfully");
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            Log.e(TAG, "Work executing request", e);
            // retry() asks WorkManager to run the job again later with backoff. It is reached only
            // if the call above throws past updateFeedsNow's own catch.
            return ListenableWorker.Result.retry();
        }
    }

    public static final class WorkerCompanion {

        /**
         * Both conditions must hold. With the resource set to false, no scheduling or syncing
         * happens on any device.
         */
        private boolean isFeedsEnabled(Context context) {
            return context.getResources().getBoolean(R.bool.enable_programs_feed) &&
                    TvUtils.isTvOreoOrLater(context);
        }

        public void scheduleUpdates(Context context) {
            try {
                if (isFeedsEnabled(context)) {
                    // Fifteen minutes is the smallest period WorkManager accepts for periodic
                    // work. The CONNECTED constraint holds each run until a network is available.
                    PeriodicWorkRequest workRequestBldr = new PeriodicWorkRequest
                            .Builder(FeedsUpdateWorker.class, 15, TimeUnit.MINUTES)
                            .setConstraints(new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED).build())
                            .build();

                    // With the unique name and KEEP, calling scheduleUpdates again from boot, from
                    // program initialization or from anywhere else leaves any existing schedule in
                    // place. Calling it repeatedly therefore never stacks duplicate jobs.
                    WorkManager.getInstance(context).enqueueUniquePeriodicWork("FeedsUpdateWork", ExistingPeriodicWorkPolicy.KEEP, workRequestBldr);
                } else {
                    Log.i(TAG, "Feeds are disabled or unsupported");
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

        /**
         * Runs the sync synchronously on the caller's thread. Every exception is logged here and
         * not rethrown.
         */
        public void updateFeedsNow(Context context) {
            try {
                if (isFeedsEnabled(context)) {
                    new ChannelFeedSync(context).syncFeeds();
                } else {
                    Log.i(TAG, "Feeds are disabled or unsupported");
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

        private WorkerCompanion() {
        }

        public WorkerCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
