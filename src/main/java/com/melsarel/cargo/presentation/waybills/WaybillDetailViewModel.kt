/*
 * Loads one waybill by the "id" navigation argument and publishes the result as a UiState stream
 * for the detail screen. Construction runs the first load, and calling load() again fetches it
 * anew, showing Loading first.
 */
package com.melsarel.cargo.presentation.waybills

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.domain.model.Waybill
import com.melsarel.cargo.domain.repository.WaybillRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WaybillDetailViewModel @Inject constructor(
    private val repository: WaybillRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing "id" argument becomes an empty string, which load() reports as not found (as the
     * warehouse detail does) instead of crashing while the screen is built.
     */
    private val id: String = savedStateHandle.get<String>("id").orEmpty()

    /**
     * Starts at Loading so the screen shows progress before the first fetch finishes.
     */
    private val _state = MutableStateFlow<UiState<Waybill>>(UiState.Loading)
    val state: StateFlow<UiState<Waybill>> = _state.asStateFlow()

    init { load() }

    fun load() {
        // A blank id stops here without calling the repository, so the error state is set at once.
        if (id.isBlank()) {
            _state.update { UiState.Error(R.string.error_not_found, false) }
            return
        }
        viewModelScope.launch {
            // Resets to Loading so a repeat call after an error or success shows progress again.
            _state.update { UiState.Loading }
            // Any exception from the repository becomes an error state through ErrorMapper rather
            // than escaping the coroutine.
            runCatching { repository.get(id) }
                .onSuccess { waybill -> _state.update { UiState.Success(waybill) } }
                .onFailure { error -> _state.update { ErrorMapper.toUiState(error) } }
        }
    }
}
