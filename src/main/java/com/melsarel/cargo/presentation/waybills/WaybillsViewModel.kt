/*
 * Loads the waybill list from the repository and exposes it as a single UI state flow, fetching
 * once on creation and again on each load() call.
 */
package com.melsarel.cargo.presentation.waybills

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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

class WaybillsViewModel @Inject constructor(
    private val repository: WaybillRepository
) : ViewModel() {

    /**
     * Starts as Loading, so collectors see Loading before the first fetch finishes.
     */
    private val _state = MutableStateFlow<UiState<List<Waybill>>>(UiState.Loading)
    val state: StateFlow<UiState<List<Waybill>>> = _state.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            // Each reload clears any earlier list or error back to Loading.
            _state.update { UiState.Loading }
            // Any throwable from list() becomes an error state through ErrorMapper.
            runCatching { repository.list() }
                .onSuccess { list ->
                    _state.update { if (list.isEmpty()) UiState.Empty else UiState.Success(list) }
                }
                .onFailure { t -> _state.update { ErrorMapper.toUiState(t) } }
        }
    }
}
