package ru.weltarel.wolfy.tv.androidstb.util.updater;

import android.content.Context;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.androidstb.util.updater.notification.NotificationReceiver;

import unnamed.oy0;
import unnamed.Intrinsics;
import unnamed.NotificationUtils;

/**
 * Posts every update state under one notification id, so each show call replaces the previous
 * state instead of stacking a new notification.
 */
public final class AppUpdateNotifier {

    public static final int NOTIFICATION_ID = 1;

    private final Context appContext;

    /**
     * One builder is reused for all states, so actions and fields set by an earlier call stay
     * unless a later call overwrites or clears them.
     */
    private final oy0.c notificationBuilder;

    public AppUpdateNotifier(final Context context) {
        Intrinsics.f(context, "context");
        appContext = context;

        // The channel id must match a channel registered elsewhere, or on Android 8 and later the
        // notification is not shown.
        notificationBuilder = NotificationUtils.createNotificationBuilder(context, "app_apk_update_channel", null,
                2, null);
    }

    // Default-argument bridge: bit 0 of the mask drops contentInfo
    public static oy0.c showDownloadProgress$default(final AppUpdateNotifier appUpdateNotifier, String str, final int i, final Object obj) {
        if ((i & 1) != 0) {
            str = null;
        }
        return appUpdateNotifier.showDownloadProgress(str);
    }

    private final void postNotification(final oy0.c notificationBuilder, final int id) {
        NotificationUtils.getNotificationManager(appContext).notify(id, notificationBuilder.b());
    }

    public final void dismissUpdateNotification() {
        NotificationReceiver.NotificationActions.dismissNotification$default(NotificationReceiver.actions,appContext,NOTIFICATION_ID, null, 4, null);
    }

    public final void showUpdateReady(final String url) {
        Intrinsics.f(url, "url");
        oy0.c builder = notificationBuilder;
        builder.g(appContext.getString(R.string.app_update_notification_title_ready_to_install));
        builder.m(R.drawable.ic_app_update_notification);
        // The second icon call overrides the first, so the system warning icon is what shows.
        builder.m(android.R.drawable.stat_sys_warning);
        builder.k(false);
        builder.l(0, 0, false);
        // Clears the actions left from the download state before adding install and dismiss.
        builder.c();
        builder.a(R.drawable.ic_notification_action_install, appContext.getString(R.string.app_update_notification_install_now), AppUpdateService.Companion.installIntent(appContext, url));
        // The id passed here must equal NOTIFICATION_ID so the dismiss action targets this
        // notification.
        builder.a(R.drawable.ic_notification_action_close, appContext.getString(R.string.app_update_notification_dismiss), NotificationReceiver.actions.dismissIntent(appContext, 1));
        postNotification(notificationBuilder, 1);
    }

    /**
     * A null contentInfo leaves whatever text the shared builder already held.
     */
    public final oy0.c showDownloadProgress(final String contentInfo) {
        oy0.c builder = notificationBuilder;
        if (contentInfo != null) {
            builder.h(contentInfo);
        }
        builder.g(appContext.getString(R.string.app_update_notification_downloading_apk));
        builder.m(android.R.drawable.stat_sys_download);
        // Marks the notification ongoing so the user cannot swipe it away while downloading; the
        // cancel action is the way out.
        builder.j(true);
        builder.c();
        builder.a(R.drawable.ic_notification_action_close, appContext.getString(R.string.app_update_notification_dismiss), NotificationReceiver.actions.cancelDownloadIntent(appContext));
        postNotification(notificationBuilder, 1);
        // Returned so the caller can keep updating progress on the same builder.
        return notificationBuilder;
    }
}
