/*
 * Receives the broadcasts sent by the update notification's buttons and either dismisses a
 * notification or stops the update download. NotificationActions builds the PendingIntents that
 * target this receiver, each marked by its action string, and holds the dismissal logic. Both this
 * receiver and AppUpdateNotifier use that logic. The flow runs from a button press, through a
 * broadcast to onReceive, to dismissNotification, and for a cancel it first runs
 * UpdateManager.cancelDownload.
 */
package ru.weltarel.wolfy.tv.androidstb.util.updater.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

import ru.weltarel.wolfy.tv.androidstb.util.updater.AppUpdateNotifier;
import ru.weltarel.wolfy.tv.androidstb.util.updater.UpdateManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NotificationUtils;

public final class NotificationReceiver extends BroadcastReceiver {

    /**
     * Shared single instance. The constructor without arguments is private, and the overload that
     * takes a marker exists so that this field can be created.
     */
    public static final NotificationActions actions = new NotificationActions(null);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Dismiss removes the notification that the id extra names; cancel stops the running
        // download and removes its progress notification.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // If the id extra is missing, getIntExtra returns -1, and that value is passed on as the
        // id.
        if ("im.micro.dimm.tv.pskovline.NotificationReceiver.ACTION_DISMISS_NOTIFICATION".equals(intent.getAction())) {
            NotificationActions.dismissNotification$default(actions, context,
                    intent.getIntExtra("im.micro.dimm.tv.pskovline.NotificationReceiver.NOTIFICATION_ID", -1), null, 4, null);
        } else if ("im.micro.dimm.tv.pskovline.NotificationReceiver.CANCEL_APP_UPDATE_DOWNLOAD".equals(intent.getAction())) {
            // The download is stopped before its notification is removed. The AppUpdateNotifier is
            // created here only to reach its dismissal method, which cancels NOTIFICATION_ID.
            UpdateManager.cancelDownload();
            new AppUpdateNotifier(context).dismissUpdateNotification();
        }
    }

    public static final class NotificationActions {
        private NotificationActions() {
        }

        public NotificationActions(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Default-argument bridge: bit 2 of the mask drops summaryId
        public static void dismissNotification$default(final NotificationActions notificationActions, final Context context, final int id, Integer summaryId, final int mask, final Object marker) {
            // Example: onReceive and AppUpdateNotifier pass mask 4, so summaryId always becomes
            // null on those paths, whatever value was given.
            if ((mask & 4) != 0) {
                summaryId = null;
            }
            notificationActions.dismissNotification(context, id, summaryId);
        }

        public final PendingIntent cancelDownloadIntent(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            final Intent intent = new Intent(context, NotificationReceiver.class);
            intent.setAction("im.micro.dimm.tv.pskovline.NotificationReceiver.CANCEL_APP_UPDATE_DOWNLOAD");
            // Request code 0 may equal a dismissIntent's,
            // but the two differ in action, so they stay separate PendingIntents.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // getBroadcast returns null only when FLAG_NO_CREATE is set. That flag is not used, so
            // this check passes.
            Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(context, 0,…ingIntent.FLAG_IMMUTABLE)");
            return broadcast;
        }

        // When only this notification and the group summary (summaryId) remain in the group,
        // the summary is cancelled instead, which removes the whole group.
        public final void dismissNotification(final Context context, final int id, final Integer summaryId) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Below Android N the group lookup is skipped and the call falls through to cancel id
            // directly.
            boolean skipGroupCheck = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
            if (!skipGroupCheck) {
                final StatusBarNotification[] activeNotifications = NotificationUtils.getNotificationManager(context).getActiveNotifications();
                Intrinsics.checkNotNullExpressionValue(activeNotifications, "context.notificationManager.activeNotifications");
                final int length = activeNotifications.length;
                final StatusBarNotification statusBarNotification;
                int index = 0;

                // A linear scan that finds the first active notification with this id, ignoring
                // tags. The result is null when none matches.
                while (true) {
                    if (index >= length) {
                        statusBarNotification = null;
                        break;
                    }
                    final StatusBarNotification notification = activeNotifications[index];
                    if (notification.getId() == id) {
                        statusBarNotification = notification;
                        break;
                    }
                    ++index;
                }

                // The group key is null if no active notification has the id.
                final CharSequence groupKey = (statusBarNotification != null) ? statusBarNotification.getGroupKey() : null;
                boolean hasGroup = false;
                groupCheck:
                {
                    if (summaryId != null) {
                        // The group path is taken only when summaryId is present and non-zero and
                        // the notification was found with a non-empty group key. Otherwise
                        // hasGroup stays false.
                        if (summaryId != 0 && groupKey != null && groupKey.length() > 0) {
                            hasGroup = true;
                            break groupCheck;
                        }
                    }
                    hasGroup = false;
                }
                if (hasGroup) {
                    // Reads the active list again and collects every notification that shares the
                    // found group key, including the summary.
                    final StatusBarNotification[] currentNotifications = NotificationUtils.getNotificationManager(context).getActiveNotifications();
                    Intrinsics.checkNotNullExpressionValue(currentNotifications, "context.notificationManager.activeNotifications");
                    final ArrayList<StatusBarNotification> groupNotifications = new ArrayList<>();
                    for (final StatusBarNotification candidate : currentNotifications) {
                        // areEqual compares with equals and handles nulls, so notifications whose
                        // group key is null do not match the non-null key.
                        if (Intrinsics.areEqual(candidate.getGroupKey(), groupKey)) {
                            groupNotifications.add(candidate);
                        }
                    }
                    // Example: summary plus one child gives a size of 2, so the summary is
                    // cancelled. Summary plus two children gives 3, so only this id is cancelled
                    // below.
                    if (groupNotifications.size() == 2) {
                        NotificationUtils.getNotificationManager(context).cancel(summaryId);
                        return;
                    }
                }
            }
            // Reached below Android N, when there is no usable group, or when the group does not
            // hold exactly two notifications.
            NotificationUtils.getNotificationManager(context).cancel(id);
        }

        public final PendingIntent dismissIntent(final Context context, final int notificationId) {
            Intrinsics.checkNotNullParameter(context, "context");
            final Intent intent = new Intent(context, NotificationReceiver.class);
            intent.setAction("im.micro.dimm.tv.pskovline.NotificationReceiver.ACTION_DISMISS_NOTIFICATION");
            // onReceive reads this extra back to learn which notification to dismiss.
            intent.putExtra("im.micro.dimm.tv.pskovline.NotificationReceiver.NOTIFICATION_ID", notificationId);
            // The notification id is the request code, so each id keeps its own PendingIntent;
            // intents that differ only in extras would map to the same one.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(context, 0,…ingIntent.FLAG_IMMUTABLE)");
            return broadcast;
        }
    }
}
