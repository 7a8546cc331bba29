/*
 * Shows a single notification for an update download, first as a progress bar and then as a
 * tap-to-install message. Call show first: on Android O and newer it creates the low-importance
 * channel, then it posts 0%. After that, call updateProgress as often as needed, and finish with
 * update or dismiss. Every call reuses the same builder and NOTIFICATION_ID, so each post replaces
 * the one before it.
 */
package com.tornetra.animal_elimination.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.tornetra.animal_elimination.R

/**
 * 下载进度通知
 */
class DownloadNotifier(context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * setOnlyAlertOnce keeps the repeated progress posts from alerting again.
     */
    private val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.app_name))
            .setOnlyAlertOnce(true)

    fun show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "更新", NotificationManager.IMPORTANCE_LOW))
        }
        updateProgress(0)
    }

    fun updateProgress(progress: Int) {
        builder.setProgress(100, progress, false).setContentText("正在下载新版本 $progress%")
        manager.notify(NOTIFICATION_ID, builder.build())
    }

    /**
     * 下载完成，点击安装
     */
    fun update(installIntent: PendingIntent) {
        // A max of 0 removes the progress bar, and setAutoCancel clears the notification once it
        // is tapped.
        builder.setProgress(0, 0, false).setContentText("下载完成，点击安装")
                .setContentIntent(installIntent).setAutoCancel(true)
        manager.notify(NOTIFICATION_ID, builder.build())
    }

    fun dismiss() {
        manager.cancel(NOTIFICATION_ID)
    }

    companion object {
        private const val CHANNEL_ID = "update_apk"
        private const val NOTIFICATION_ID = 1001
    }
}
