package com.melsarel.cargo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.core.auth.SessionEvents
import com.melsarel.cargo.core.auth.TokenStore
import com.melsarel.cargo.core.network.ConnectivityObserver
import com.melsarel.cargo.core.preferences.AppPreferences
import com.melsarel.cargo.core.ui.theme.ThemePref
import com.melsarel.cargo.domain.repository.NotificationRepository
import com.melsarel.cargo.presentation.nav.Routes
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * App-wide state read by AppRoot: theme, network state, the start route, the unread badge and
 * the forced-logout signal.
 */
class RootViewModel @Inject constructor(
    private val tokenStore: TokenStore,
    sessionEvents: SessionEvents,
    preferences: AppPreferences,
    private val notificationRepository: NotificationRepository,
    connectivityObserver: ConnectivityObserver,
) : ViewModel() {

    val theme: StateFlow<ThemePref> = preferences.theme
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ThemePref.System)

    val online: StateFlow<Boolean> = connectivityObserver.isOnline
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /** Null until the stored session has been read; then decided once. */
    private val _startDestination = MutableStateFlow<String?>(null)
    val startDestination: StateFlow<String?> = _startDestination.asStateFlow()

    /**
     * Unread count from the server, polled while a session exists and taken at once from each
     * mark-read answer; 0 when signed out.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val unreadNotifications: StateFlow<Int> = tokenStore.session
        .map { it != null }
        .distinctUntilChanged()
        .flatMapLatest { signedIn -> if (signedIn) merge(pollUnread(), notificationRepository.unreadCounts) else flowOf(0) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    val forceLogout: Flow<Unit> = sessionEvents.forceLogout

    init {
        viewModelScope.launch {
            val session = tokenStore.current()
            _startDestination.value = when {
                session == null -> Routes.Login
                session.needsPhoneConfirmation -> Routes.PhoneConfirm
                else -> Routes.Home
            }
        }
    }

    /** A failed request keeps the last count shown until the next poll. */
    private fun pollUnread(): Flow<Int> = flow {
        while (true) {
            runCatching { notificationRepository.unreadCount() }.onSuccess { emit(it) }
            delay(UNREAD_POLL_MS)
        }
    }

    private companion object {
        const val UNREAD_POLL_MS = 60_000L
    }
}
