package com.melsarel.cargo.core.notifications

import com.melsarel.cargo.core.auth.TokenStore
import com.melsarel.cargo.domain.repository.NotificationRepository
import dagger.hilt.EntryPoint

/**
 * What the background status poller reads from the singleton graph (SingletonC implements it):
 * the session, to skip polling when signed out, and the notifications to post.
 */
@EntryPoint
interface StatusPollingEntryPoint {
    fun tokenStore(): TokenStore

    fun notificationRepository(): NotificationRepository
}
