/*
 * Holds the screen state for one cargo, identified by the "id" saved-state argument. It loads the
 * detail when created and lets the user refresh, confirm receipt and rename. Each action launches
 * a coroutine in viewModelScope that calls CargoRepository, then writes the returned detail into
 * state as Success, or maps the failure to an error state or message resource. A successful
 * confirm or rename also emits a CargoChange on the shared CargoChanges. One-off snackbar messages
 * travel through the events channel, and the confirming and submitting flags turn away repeat
 * calls while a request is running.
 */
package com.melsarel.cargo.presentation.cargo_detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
import com.melsarel.cargo.core.events.CargoChange
import com.melsarel.cargo.core.events.CargoChanges
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.core.utils.apiErrorCode
import com.melsarel.cargo.domain.model.CargoDetail
import com.melsarel.cargo.domain.repository.CargoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CargoDetailViewModel @Inject constructor(
    private val cargoRepository: CargoRepository,
    private val cargoChanges: CargoChanges,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // A missing id falls back to blank, which load() reports as not found.
    private val id: String = savedStateHandle.get<String>("id") ?: ""

    /**
     * Starts as Loading. load() replaces it with Success or Error, while refresh() leaves the
     * current value in place until the result arrives.
     */
    private val _state = MutableStateFlow<UiState<CargoDetail>>(UiState.Loading)
    val state: StateFlow<UiState<CargoDetail>> = _state.asStateFlow()

    private val _refreshing = MutableStateFlow(false)
    /**
     * Only refresh() raises this flag; a plain load signals progress through the Loading state
     * instead.
     */
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    // True when the shown detail came from cache.
    private val _offline = MutableStateFlow(false)
    val offline: StateFlow<Boolean> = _offline.asStateFlow()

    private val _renameDialog = MutableStateFlow(RenameDialogState())
    val renameDialog: StateFlow<RenameDialogState> = _renameDialog.asStateFlow()

    // Guards against concurrent confirmReceived calls.
    private val _confirming = MutableStateFlow(false)
    val confirming: StateFlow<Boolean> = _confirming.asStateFlow()

    /**
     * The buffered channel lets trySend queue a message even when no collector is active, and
     * receiveAsFlow hands each event to a single collector.
     */
    private val _events = Channel<CargoDetailEvent>(Channel.BUFFERED)
    val events: Flow<CargoDetailEvent> = _events.receiveAsFlow()

    init {
        // Runs once per ViewModel instance, so the detail is not refetched when the screen is
        // recreated against the same instance.
        load()
    }

    fun load() = load(refresh = false)

    /** Reloads without resetting to Loading, so current content stays visible while fetching. */
    fun refresh() = load(refresh = true)

    private fun load(refresh: Boolean) {
        // Checked before launching, so a blank id never reaches the repository, whether it comes
        // from load or refresh.
        if (id.isBlank()) {
            _state.update { UiState.Error(R.string.error_not_found, false) }
            return
        }
        viewModelScope.launch {
            // Refresh keeps the shown content and raises the refreshing flag; a normal load resets
            // the screen to Loading.
            if (refresh) _refreshing.value = true else _state.update { UiState.Loading }
            runCatching { cargoRepository.getCargo(id) }
                .onSuccess { cargo ->
                    _offline.value = cargo.fromCache
                    _state.update { UiState.Success(cargo.detail) }
                }
                .onFailure { e ->
                    _offline.value = false
                    _state.update { ErrorMapper.toUiState(e) }
                }
            // Reached after either branch, which ends the refresh indicator whatever the outcome.
            _refreshing.value = false
        }
    }

    /** Confirms receipt on the server and reports the outcome via a snackbar. */
    fun confirmReceived() {
        // A call made while a confirmation is still running returns without sending a request.
        if (_confirming.value) return
        viewModelScope.launch {
            _confirming.value = true
            runCatching { cargoRepository.confirmReceived(id) }
                .onSuccess { detail ->
                    _state.update { UiState.Success(detail) }
                    // The screen state is updated before the change is announced and before the
                    // snackbar is queued.
                    cargoChanges.emit(CargoChange.Received(id))
                    _events.trySend(
                        CargoDetailEvent.ShowSnackbar(R.string.cargo_received_done)
                    )
                }
                .onFailure { e ->
                    val res = when (e.apiErrorCode()) {
                        "CARGO_NOT_ARRIVED" -> R.string.cargo_received_not_arrived
                        else -> ErrorMapper.messageRes(e)
                    }
                    _events.trySend(CargoDetailEvent.ShowSnackbar(res))
                }
            _confirming.value = false
        }
    }

    fun openRenameDialog() {
        // Prefills the dialog with the current name, or with an empty string when no detail has
        // loaded yet.
        val current = (_state.value as? UiState.Success)?.data?.summary?.name.orEmpty()
        _renameDialog.value = RenameDialogState(visible = true, initialName = current)
    }

    fun closeRenameDialog() {
        _renameDialog.value = RenameDialogState()
    }

    /** Renames the cargo; an empty name is rejected before any request is made. */
    fun submitRename(newName: String) {
        // Surrounding spaces are removed before validation. For example, "  " becomes "", which
        // sets an error and sends nothing, while " Box " is sent as "Box".
        val name = newName.trim()
        if (name.isEmpty()) {
            _renameDialog.update { it.copy(errorRes = R.string.cargo_rename_required) }
            return
        }
        // A repeated submit is ignored while an earlier rename request is still running.
        if (_renameDialog.value.submitting) return

        viewModelScope.launch {
            _renameDialog.update { it.copy(submitting = true, errorRes = null) }
            runCatching { cargoRepository.renameCargo(id, name) }
                .onSuccess { detail ->
                    _state.update { UiState.Success(detail) }
                    cargoChanges.emit(CargoChange.Renamed(id))
                    // Restoring the default state hides the dialog and clears any error.
                    _renameDialog.value = RenameDialogState()
                }
                .onFailure { e ->
                    _renameDialog.update {
                        // Clearing submitting allows a retry, and the dialog stays open showing
                        // the error.
                        it.copy(submitting = false, errorRes = e.renameErrorRes())
                    }
                }
        }
    }

    /**
     * Passes a fallback resource and a code mapper to ErrorMapper.messageRes. The listed codes map
     * to specific messages, for example 422 to error_validation, and any other code such as 500
     * yields null, which leaves the choice to ErrorMapper.
     */
    private fun Throwable.renameErrorRes(): Int =
        ErrorMapper.messageRes(this, R.string.cargo_rename_failed) { code ->
            when (code) {
                400, 422 -> R.string.error_validation
                401 -> R.string.error_unauthorized
                403 -> R.string.error_forbidden
                404, 405 -> R.string.error_not_found
                else -> null
            }
        }
}
