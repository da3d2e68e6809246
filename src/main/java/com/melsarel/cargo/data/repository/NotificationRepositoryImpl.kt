package com.melsarel.cargo.data.repository

import com.melsarel.cargo.core.network.ApiService
import com.melsarel.cargo.data.mapper.toDomain
import com.melsarel.cargo.domain.model.AppNotification
import com.melsarel.cargo.domain.repository.NotificationRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationRepositoryImpl @Inject constructor(
    private val api: ApiService
) : NotificationRepository {

    /**
     * An empty items list yields an empty list.
     */
    override suspend fun listNotifications(): List<AppNotification> = api.listNotifications().items.map { it.toDomain() }

    override suspend fun unreadCount(): Int = api.unreadCount().unread

    /**
     * API failures propagate to the caller; no local state changes here.
     */
    override suspend fun markRead(id: String) {
        api.markNotificationRead(id)
    }

    override suspend fun markAllRead() {
        api.markAllNotificationsRead()
    }
}
