/*
 * Drives the home dashboard screen. It fetches the client dashboard and publishes it as a UiState,
 * or builds the screen from the first page of active cargos when that call fails. This load runs
 * on creation and again after every cargo change event. A normal load resets `state` to Loading,
 * while a silent one only toggles `refreshing`. A Received event first patches the current Success
 * state locally, and the silent reload that follows then overwrites it.
 */
package com.melsarel.cargo.presentation.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.core.auth.TokenStore
import com.melsarel.cargo.core.events.CargoChange
import com.melsarel.cargo.core.events.CargoChanges
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.domain.model.ShipStatus
import com.melsarel.cargo.domain.model.StatusMapper
import com.melsarel.cargo.domain.repository.CargoRepository
import com.melsarel.cargo.domain.repository.DashboardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val dashboardRepository: DashboardRepository,
    private val cargoRepository: CargoRepository,
    private val tokenStore: TokenStore,
    cargoChanges: CargoChanges,
) : ViewModel() {

    /**
     * Starts as Loading, so the skeleton shows until the `load()` call made from init publishes a
     * result.
     */
    private val _state = MutableStateFlow<UiState<HomeData>>(UiState.Loading)
    val state: StateFlow<UiState<HomeData>> = _state.asStateFlow()

    /**
     * Pull-to-refresh spinner state. Kept separate from [_state] so a refresh never flips the screen
     * back to a full shimmer — the current dashboard stays visible while the data reloads underneath.
     */
    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    init {
        load()
        // React to out-of-band changes: any cargo change re-loads the dashboard, and receiving a known
        // cargo removes it from the active list at once for instant feedback ahead of the network.
        viewModelScope.launch {
            // Each event launches its own silent reload, so several loads can be in flight at
            // once, and whichever updates `_state` last decides what is shown.
            cargoChanges.changes.collect { change ->
                if (change is CargoChange.Received) dropReceived(change.cargoId)
                refresh()
            }
        }
    }

    /** Optimistically move [cargoId] out of the active list and into the [ShipStatus.Accepted] bucket. */
    private fun dropReceived(cargoId: String) {
        _state.update { current ->
            val data = (current as? UiState.Success)?.data ?: return@update current
            // If the cargo is not among the listed active items, the state is returned unchanged
            // and only the following refresh corrects the counts.
            val received = data.active.firstOrNull { it.id == cargoId } ?: return@update current
            val buckets = data.buckets.toMutableMap()
            // Suppose the cargo's status bucket holds 2 and Accepted holds 5. This gives 1 and 6.
            // `coerceAtLeast` keeps an absent or zero bucket from going negative.
            buckets[received.status] = ((buckets[received.status] ?: 0) - 1).coerceAtLeast(0)
            buckets[ShipStatus.Accepted] = (buckets[ShipStatus.Accepted] ?: 0) + 1
            UiState.Success(
                data.copy(
                    buckets = buckets,
                    active = data.active.filterNot { it.id == cargoId },
                ),
            )
        }
    }

    fun load() = load(silent = false)

    /** Re-fetch the dashboard without showing the skeleton (used after cargo changes). */
    fun refresh() = load(silent = true)

    private fun load(silent: Boolean) {
        viewModelScope.launch {
            // A silent load leaves the current content on screen and drives only the spinner.
            if (silent) _refreshing.value = true else _state.update { UiState.Loading }
            val session = tokenStore.current()
            // The name falls back from the session name to the phone and then to an empty string,
            // skipping blank values. It is resolved before the network call so that both the
            // dashboard path and the fallback path use it.
            val fallbackName = session?.name?.takeUnless { it.isBlank() }
                ?: session?.phone?.takeUnless { it.isBlank() }
                ?: ""
            // Any exception from the dashboard call goes to the cargo-list fallback, not to an
            // error state. Only a failure of that fallback reaches ErrorMapper.
            runCatching { dashboardRepository.getClientDashboard() }
                .onSuccess { dashboard ->
                    _state.update {
                        UiState.Success(
                            HomeData(
                                userName = dashboard.userName.ifBlank { fallbackName },
                                buckets = dashboard.buckets,
                                nearest = dashboard.nearest,
                                active = dashboard.active,
                                partialTotals = false,
                                nearestShipment = dashboard.nearestShipment,
                            ),
                        )
                    }
                }
                .onFailure { loadFromCargoList(fallbackName) }
            // `loadFromCargoList` suspends until it has published, so the spinner clears only
            // after whichever path ran has finished.
            _refreshing.value = false
        }
    }

    /**
     * Fallback when the dashboard endpoint failed: build the screen from the list of active cargos.
     */
    private suspend fun loadFromCargoList(userName: String) {
        // Only page 1 is requested, so every count below covers that page alone.
        runCatching { cargoRepository.listCargos(page = 1, search = null, statuses = StatusMapper.activeStatuses) }
            .onSuccess { page ->
                if (page.items.isEmpty()) {
                    // An empty page is still a Success, with every status bucket at zero and no
                    // nearest cargo.
                    _state.update {
                        UiState.Success(
                            HomeData(
                                userName = userName,
                                buckets = ShipStatus.entries.associateWith { 0 },
                                nearest = null,
                                active = emptyList(),
                                partialTotals = false,
                            ),
                        )
                    }
                } else {
                    // `partialTotals` becomes true when `totalCount` exceeds the fetched items.
                    // For example, a total of 45 with 20 items returned means these counts are
                    // only a lower bound.
                    val buckets = ShipStatus.entries.associateWith { s -> page.items.count { it.status == s } }
                    // Items are filtered again by `ShipStatus.active` and ordered newest
                    // `updatedAt` first. `nearest` therefore takes the most recently updated item,
                    // and `active` keeps the first three.
                    val active = page.items
                        .filter { it.status in ShipStatus.active }
                        .sortedByDescending { it.updatedAt }
                    _state.update {
                        UiState.Success(
                            HomeData(
                                userName = userName,
                                buckets = buckets,
                                nearest = active.firstOrNull(), // newest in-progress by updatedAt
                                active = active.take(3),
                                partialTotals = page.totalCount > page.items.size,
                            ),
                        )
                    }
                }
            }
            .onFailure { e -> _state.update { ErrorMapper.toUiState(e) } }
    }
}
