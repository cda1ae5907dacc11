package ru.weltarel.wolfy.tv.androidstb.util.updater

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder

/** Installs a downloaded update when the notification's install action is chosen. */
class AppUpdateService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.data?.let { file ->
            AppUpdateNotifier(this).dismissUpdateNotification()
            UpdateManager().installFromUri(this, file)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        /** The install action's intent for the downloaded file at url. */
        fun installIntent(context: Context, url: String): PendingIntent {
            val intent = Intent(context, AppUpdateService::class.java).setData(Uri.parse(url))
            return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
