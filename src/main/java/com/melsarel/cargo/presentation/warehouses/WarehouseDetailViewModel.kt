/*
 * Loads one warehouse for a detail screen and publishes three separate flows: screen state, a
 * from-cache flag and the user's client code. load runs on construction and can be called again to
 * retry. Each run sets Loading, then fetches the client code, then the warehouse, one after
 * another in a single coroutine.
 */
package com.melsarel.cargo.presentation.warehouses

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.domain.model.Warehouse
import com.melsarel.cargo.domain.repository.ProfileRepository
import com.melsarel.cargo.domain.repository.WarehouseRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Single-warehouse detail screen. Loads by id from the saved-state argument and
 * exposes whether the data came from the cache, so an offline detail can disclose it.
 */
@HiltViewModel
class WarehouseDetailViewModel @Inject constructor(
    private val warehouseRepository: WarehouseRepository,
    private val profileRepository: ProfileRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A missing argument becomes an empty id, which load rejects without touching either
     * repository.
     */
    private val id: String = savedStateHandle.get<String>("id").orEmpty()

    private val _state = MutableStateFlow<UiState<Warehouse>>(UiState.Loading)
    val state: StateFlow<UiState<Warehouse>> = _state.asStateFlow()

    private val _offline = MutableStateFlow(false)
    val offline: StateFlow<Boolean> = _offline.asStateFlow()

    private val _clientCode = MutableStateFlow<String?>(null)
    val clientCode: StateFlow<String?> = _clientCode.asStateFlow()

    init { load() }

    fun load() {
        // Blank also covers whitespace-only ids.
        if (id.isBlank()) {
            _state.update { UiState.Error(R.string.error_not_found, false) }
            return
        }
        viewModelScope.launch {
            _state.update { UiState.Loading }
            // A profile failure becomes null here, so it never stops the warehouse load.
            _clientCode.value = runCatching { profileRepository.getMyProfile().clientCode }.getOrNull()
            // On failure the offline flag is cleared, so an error is never shown as cached data.
            runCatching { warehouseRepository.getWarehouse(id) }
                .onSuccess { _offline.value = it.fromCache; _state.update { _ -> UiState.Success(it.warehouse) } }
                .onFailure { _offline.value = false; _state.update { _ -> ErrorMapper.toUiState(it) } }
        }
    }
}
