package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import ru.weltarel.wolfy.tv.androidstb.R;

/** Registers the notification channels that the app posts to. */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static void update(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("app_apk_update_channel",
                    context.getString(R.string.app_update_channel_name), NotificationManager.IMPORTANCE_LOW);
            NotificationUtils.getNotificationManager(context).createNotificationChannel(channel);
        }
    }
}
