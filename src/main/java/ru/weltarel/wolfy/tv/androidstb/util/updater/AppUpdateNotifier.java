/*
 * Builds and posts the app-update notification for two states, downloading and ready to install,
 * and dismisses it. One builder, made once in the constructor on the app update channel, is
 * changed in place by each state method and then posted under the fixed id. The buttons are
 * PendingIntents: install comes from AppUpdateService, while dismiss and cancel-download come from
 * NotificationReceiver.actions, whose receiver calls back into this class when a download is
 * cancelled.
 */
package ru.weltarel.wolfy.tv.androidstb.util.updater;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.util.updater.notification.NotificationReceiver;

import kotlin.jvm.internal.Intrinsics;
import unnamed.NotificationUtils;

public final class AppUpdateNotifier {

    /**
     * Every post and dismiss here uses this id, so each new state replaces the one shown before
     * it.
     */
    public static final int NOTIFICATION_ID = 1;

    private final Context appContext;

    /**
     * Shared by both state methods. Any setting that one method makes and the other does not
     * reset, such as contentInfo or ongoing, stays in later posts.
     */
    private final NotificationCompat.Builder notificationBuilder;

    public AppUpdateNotifier(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        appContext = context;

        notificationBuilder = NotificationUtils.createNotificationBuilder(context, "app_apk_update_channel");
    }

    // Default-argument bridge: bit 0 of the mask drops contentInfo
    public static NotificationCompat.Builder showDownloadProgress$default(final AppUpdateNotifier appUpdateNotifier, String contentInfo, final int mask, final Object marker) {
        // With mask 1 the given contentInfo is replaced by null, so showDownloadProgress leaves
        // any earlier content info on the builder.
        if ((mask & 1) != 0) {
            contentInfo = null;
        }
        return appUpdateNotifier.showDownloadProgress(contentInfo);
    }

    private final void postNotification(final NotificationCompat.Builder notificationBuilder, final int id) {
        NotificationUtils.getNotificationManager(appContext).notify(id, notificationBuilder.build());
    }

    public final void dismissUpdateNotification() {
        // Mask 4 sets summaryId to null, so dismissNotification skips its group check and cancels
        // id 1 directly.
        NotificationReceiver.NotificationActions.dismissNotification$default(NotificationReceiver.actions,appContext,NOTIFICATION_ID, null, 4, null);
    }

    public final void showUpdateReady(final String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        notificationBuilder.setContentTitle(appContext.getString(R.string.app_update_notification_title_ready_to_install));
        notificationBuilder.setSmallIcon(R.drawable.ic_app_update_notification);
        // Turning alert-once off and setting max 0 with indeterminate false lets the ready state
        // alert again and removes the progress bar left by the download state.
        notificationBuilder.setOnlyAlertOnce(false);
        notificationBuilder.setProgress(0, 0, false);
        // Clears the buttons of the previous state, because the builder is reused and addAction
        // would otherwise append to them.
        notificationBuilder.clearActions();
        notificationBuilder.addAction(R.drawable.ic_notification_action_install, appContext.getString(R.string.app_update_notification_install_now), AppUpdateService.Companion.installIntent(appContext, url));
        notificationBuilder.addAction(R.drawable.ic_notification_action_close, appContext.getString(R.string.app_update_notification_dismiss), NotificationReceiver.actions.dismissIntent(appContext, NOTIFICATION_ID));
        postNotification(notificationBuilder, NOTIFICATION_ID);
    }

    public final NotificationCompat.Builder showDownloadProgress(final String contentInfo) {
        // A null value keeps the content info already on the shared builder rather than clearing
        // it.
        if (contentInfo != null) {
            notificationBuilder.setContentInfo(contentInfo);
        }
        notificationBuilder.setContentTitle(appContext.getString(R.string.app_update_notification_downloading_apk));
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        // Ongoing keeps the user from swiping the notification away, so the close button, which
        // cancels the download, is the way to stop it.
        notificationBuilder.setOngoing(true);
        notificationBuilder.clearActions();
        notificationBuilder.addAction(R.drawable.ic_notification_action_close, appContext.getString(R.string.app_update_notification_dismiss), NotificationReceiver.actions.cancelDownloadIntent(appContext));
        postNotification(notificationBuilder, NOTIFICATION_ID);
        // The builder is returned after it is posted. Later changes to it show up only after it is
        // posted again.
        return notificationBuilder;
    }
}
