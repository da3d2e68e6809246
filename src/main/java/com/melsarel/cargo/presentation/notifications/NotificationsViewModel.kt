/*
 * Loads the notification list into a UiState flow and applies read-state changes optimistically.
 * init starts a full load. refresh reloads without switching to Loading and reports progress in a
 * separate flag instead. markRead and markAllRead first rewrite the list held in a Success state,
 * then notify the repository in the background and discard any failure, so the screen can disagree
 * with the server until the next load.
 */
package com.melsarel.cargo.presentation.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.domain.model.AppNotification
import com.melsarel.cargo.domain.repository.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val notificationRepository: NotificationRepository,
) : ViewModel() {

    /**
     * Starts as Loading so the screen shows progress before the first load from init finishes.
     */
    private val _state = MutableStateFlow<UiState<List<AppNotification>>>(UiState.Loading)
    val state: StateFlow<UiState<List<AppNotification>>> = _state.asStateFlow()

    // Çekip yenile: ekranı Loading'e geçirmeden sessizce yükler.
    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    init {
        load()
    }

    fun load() = load(silent = false)

    fun refresh() = load(silent = true)

    /**
     * An empty list maps to Empty, a non-empty one to Success, and any thrown exception to
     * ErrorMapper's state, so a failed silent refresh replaces the data on screen with an error.
     */
    private fun load(silent: Boolean) {
        viewModelScope.launch {
            if (silent) {
                _refreshing.value = true
            } else {
                _state.update { UiState.Loading }
            }
            runCatching { notificationRepository.listNotifications() }
                .onSuccess { list ->
                    _state.update { if (list.isEmpty()) UiState.Empty else UiState.Success(list) }
                }
                .onFailure { e -> _state.update { ErrorMapper.toUiState(e) } }
            // runCatching keeps exceptions from skipping this reset, so the flag never stays true
            // after a failed refresh.
            _refreshing.value = false
        }
    }

    fun markRead(id: String) {
        // İstemci tarafında önce okundu say, arka planda sunucuya bildir
        updateList { list -> list.map { if (it.id == id) it.copy(unread = false) else it } }
        viewModelScope.launch { runCatching { notificationRepository.markRead(id) } }
    }

    fun markAllRead() {
        // Every item is copied with unread = false, including items that were already read.
        updateList { list -> list.map { it.copy(unread = false) } }
        viewModelScope.launch { runCatching { notificationRepository.markAllRead() } }
    }

    /**
     * Only a Success state with non-null data is transformed; in Loading, Empty or error states
     * the state is returned unchanged, so marking read then changes nothing locally.
     */
    private inline fun updateList(
        crossinline transform: (List<AppNotification>) -> List<AppNotification>,
    ) {
        _state.update { state ->
            if (state is UiState.Success && state.data != null) {
                UiState.Success(transform(state.data))
            } else state
        }
    }
}
