/*
 * Loads warehouses into a UiState stream for a screen, alongside a flag showing whether the list
 * came from cache. Each load resets the state to Loading, then reads the profile and then the
 * warehouses, in that order. Init starts the first load, and load can be called again to refresh.
 */
package com.melsarel.cargo.presentation.warehouses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.domain.repository.ProfileRepository
import com.melsarel.cargo.domain.repository.WarehouseRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WarehousesViewModel @Inject constructor(
    private val warehouseRepository: WarehouseRepository,
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<WarehousesData>>(UiState.Loading)
    val state: StateFlow<UiState<WarehousesData>> = _state.asStateFlow()

    private val _offline = MutableStateFlow(false)
    val offline: StateFlow<Boolean> = _offline.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _state.value = UiState.Loading

            // A failed profile request is swallowed and leaves clientCode null, so the warehouse
            // list can still be shown.
            val clientCode = runCatching { profileRepository.getMyProfile().clientCode }.getOrNull()

            runCatching { warehouseRepository.listWarehouses() }
                .onSuccess { result ->
                    _offline.value = result.fromCache
                    // An empty result, even one from cache, becomes Empty rather than a Success
                    // with no items.
                    _state.value = if (result.items.isEmpty()) {
                        UiState.Empty
                    } else {
                        UiState.Success(
                            WarehousesData(
                                items = result.items,
                                clientCode = clientCode,
                            ),
                        )
                    }
                }
                .onFailure { throwable ->
                    // Сервер недоступен и кэша нет: показываем ошибку, а не пустой список.
                    _offline.value = false
                    // ErrorMapper decides which error state the throwable becomes; offline was
                    // cleared just above, so an earlier cache flag does not stay visible with the
                    // error.
                    _state.value = ErrorMapper.toUiState(throwable)
                }
        }
    }
}
