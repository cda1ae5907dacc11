package ru.weltarel.wolfy.tv.androidstb.view

import android.app.Activity
import android.content.DialogInterface
import android.content.SharedPreferences
import android.webkit.SslErrorHandler
import androidx.appcompat.app.AlertDialog
import ru.weltarel.wolfy.tv.androidstb.R

/** The dialogs that the main screen shows. */
class StbDialogs(private val activity: Activity) {

    /**
     * Asks whether to load a page whose certificate failed with primaryError: proceed, cancel, or
     * proceed and ignore such errors from now on (the preferenceSslErrorIgnore setting).
     */
    fun showSslErrorDialog(
        handler: SslErrorHandler?,
        prefs: SharedPreferences,
        primaryError: Int,
        messageResId: Int,
        onCancel: DialogInterface.OnCancelListener
    ): AlertDialog = AlertDialog.Builder(activity)
        .setMessage(activity.getString(messageResId) + " (" + primaryError + ")")
        .setPositiveButton(R.string.ssl_proceed) { _, _ -> handler?.proceed() }
        .setNeutralButton(R.string.ssl_always_proceed) { _, _ ->
            prefs.edit().putBoolean("preferenceSslErrorIgnore", true).apply()
            handler?.proceed()
        }
        .setNegativeButton(R.string.ssl_cancel) { dialog, _ -> dialog.cancel() }
        .setOnCancelListener { dialog ->
            handler?.cancel()
            onCancel.onCancel(dialog)
        }
        .show()
}
