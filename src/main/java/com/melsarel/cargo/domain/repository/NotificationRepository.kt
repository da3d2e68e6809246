package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.AppNotification
import kotlinx.coroutines.flow.Flow

/**
 * Bildirim merkezi için domain arayüzü.
 */
interface NotificationRepository {
    /** Bildirimler. */
    suspend fun listNotifications(): List<AppNotification>

    /** Okunmamış bildirim sayısı. */
    suspend fun unreadCount(): Int

    /** The server's unread count after each mark, so a badge need not wait for its next poll. */
    val unreadCounts: Flow<Int>

    /** Tek bildirimi okundu işaretler. */
    suspend fun markRead(id: String)

    /** Tümünü okundu işaretler. */
    suspend fun markAllRead()
}
