package com.alvevo.wedding.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

/**
 * Keeps a call going while its screen is in the background: bound by the call screen when it stops,
 * it runs in the foreground with a notification naming the user (KEY_NICKNAME) until unbound.
 */
class LivePlayerService : Service() {

    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder {
        val nickname = intent?.getStringExtra(KEY_NICKNAME) ?: ""
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "通话", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        val notification = builder
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(nickname)
            .setContentText("通话进行中")
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        @Suppress("DEPRECATION")
        stopForeground(true)
        return false
    }

    companion object {
        const val KEY_NICKNAME = "key_nickname"
        private const val CHANNEL_ID = "live_player"
        private const val NOTIFICATION_ID = 1001
    }
}
