package com.melsarel.cargo.core.notifications

import android.Manifest
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.melsarel.cargo.MainActivity
import com.melsarel.cargo.PendingCargo
import com.melsarel.cargo.R
import com.melsarel.cargo.domain.model.AppNotification
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * While a session exists, asks the server for unread notifications on a schedule and posts each new
 * one that names a cargo as a system notification, once. It runs as long as the process does; its
 * bindings come through [StatusPollingEntryPoint], since the component does not construct it.
 */
object StatusPoller {
    const val CHANNEL_ID = "cargo_status"
    private const val INTERVAL_MS = 15 * 60 * 1000L
    private const val PREFS = "status_poller"
    private const val KEY_POSTED = "posted_ids"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun createChannel(context: Context) {
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.notif_channel_status),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        channel.description = context.getString(R.string.notif_channel_status_desc)
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
    }

    /** Polls every [INTERVAL_MS]; a failed poll waits for the next turn. */
    fun start(app: Application) {
        scope.launch {
            while (true) {
                delay(INTERVAL_MS)
                runCatching { poll(app) }
            }
        }
    }

    /** One poll; returns how many notifications it posted. */
    suspend fun poll(context: Context): Int {
        val deps = EntryPointAccessors.fromApplication(context, StatusPollingEntryPoint::class.java)
        if (deps.tokenStore().current() == null) return 0
        // Without the permission nothing is posted, and nothing is marked, so it is posted once allowed.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) return 0
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val posted = prefs.getStringSet(KEY_POSTED, null).orEmpty()
        val fresh = deps.notificationRepository().listNotifications()
            .filter { it.unread && it.cargoId != null && it.id !in posted }
        val manager = NotificationManagerCompat.from(context)
        fresh.forEach { manager.notify(it.id.hashCode(), build(context, it)) }
        prefs.edit().putStringSet(KEY_POSTED, posted + fresh.map { it.id }).apply()
        return fresh.size
    }

    private fun build(context: Context, n: AppNotification) =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_bolt)
            .setContentTitle(n.title)
            .setContentText(n.body)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    n.id.hashCode(),
                    Intent(context, MainActivity::class.java)
                        .putExtra(PendingCargo.EXTRA_CARGO_ID, n.cargoId)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )
            .build()
}
