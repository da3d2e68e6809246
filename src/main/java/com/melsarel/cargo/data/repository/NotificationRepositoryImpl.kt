/*
 * Serves the user's notifications from ApiService as domain models and publishes the unread count
 * through a shared flow whenever notifications are marked read. markRead makes two requests, the
 * mark and then a fresh count, while markAllRead takes the count from its own response.
 */
package com.melsarel.cargo.data.repository

import com.melsarel.cargo.core.network.ApiService
import com.melsarel.cargo.data.mapper.toDomain
import com.melsarel.cargo.domain.model.AppNotification
import com.melsarel.cargo.domain.repository.NotificationRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@Singleton
class NotificationRepositoryImpl @Inject constructor(
    private val api: ApiService
) : NotificationRepository {

    override suspend fun listNotifications(): List<AppNotification> = api.listNotifications().items.map { it.toDomain() }

    override suspend fun unreadCount(): Int = api.unreadCount().unread

    /**
     * With no replay or buffer, emit waits for current collectors, and a count emitted while
     * nobody is collecting is dropped.
     */
    private val _unreadCounts = MutableSharedFlow<Int>()
    override val unreadCounts: Flow<Int> = _unreadCounts

    /**
     * API failures propagate to the caller; the new unread count goes to [unreadCounts].
     */
    override suspend fun markRead(id: String) {
        api.markNotificationRead(id)
        _unreadCounts.emit(unreadCount())
    }

    override suspend fun markAllRead() {
        _unreadCounts.emit(api.markAllNotificationsRead().unread)
    }
}
