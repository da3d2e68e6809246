package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.AppNotification

/**
 * Bildirim merkezi için domain arayüzü.
 */
interface NotificationRepository {
    /** Bildirimler. */
    suspend fun listNotifications(): List<AppNotification>

    /** Okunmamış bildirim sayısı. */
    suspend fun unreadCount(): Int

    /** Tek bildirimi okundu işaretler. */
    suspend fun markRead(id: String)

    /** Tümünü okundu işaretler. */
    suspend fun markAllRead()
}
