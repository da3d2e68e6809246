/*
 * Loads one shipment by the "number" navigation argument and publishes it as a UiState alongside a
 * separate refreshing flag. Creating the view model starts a load. load() swaps in the full
 * Loading state, while refresh() keeps the current content and only raises the refreshing flag.
 * Each load asks the repository for the shipment. An empty cargo list becomes Empty, a failure
 * goes through ErrorMapper, and any other result is condensed into a ShipmentData summary.
 */
package com.melsarel.cargo.presentation.shipment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.domain.repository.CargoRepository
import com.melsarel.cargo.domain.repository.ShipmentInfo
import com.melsarel.cargo.domain.repository.ShipmentTotals
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ShipmentViewModel @Inject constructor(
    private val repository: CargoRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the saved state has no "number" entry.
     */
    val number: String = checkNotNull(savedStateHandle["number"])

    private val _state = MutableStateFlow<UiState<ShipmentData>>(UiState.Loading)
    val state: StateFlow<UiState<ShipmentData>> = _state.asStateFlow()

    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    init {
        load()
    }

    fun load() = load(silent = false)

    fun refresh() = load(silent = true)

    private fun load(silent: Boolean) {
        viewModelScope.launch {
            if (silent) _refreshing.value = true else _state.value = UiState.Loading
            runCatching { repository.getShipment(number) }
                .onSuccess { info ->
                    _state.value = if (info.cargos.isEmpty()) {
                        UiState.Empty
                    } else {
                        UiState.Success(summarize(number, info))
                    }
                }
                .onFailure { _state.value = ErrorMapper.toUiState(it) }
            // Cleared after either a success or a failure, so the refresh indicator never stays
            // on.
            _refreshing.value = false
        }
    }

    /**
     * Server totals win field by field, and each missing one is recomputed from the cargos. For
     * example, with null totals, one cargo charged amount 100, servicesAmount 20 and no
     * deliveryAmount, plus one uncharged cargo, the result is delivery 80, services 20, toPay 100
     * and notPriced 1.
     */
    private fun summarize(number: String, info: ShipmentInfo): ShipmentData {
        val cargos = info.cargos
        val totals: ShipmentTotals? = info.totals
        // Temsilci kargo: tahmini tarihi en erken olan; tarihi olmayanlar en sona kalır.
        val representative = cargos.minByOrNull { it.eta?.estimatedDate ?: LocalDate.MAX }
            ?: cargos.first()

        // Only cargos with a charge feed delivery, services, toPay and currency.
        val priced = cargos.mapNotNull { it.charge }
        // Waybill numarası yalnızca waybillId'si de olan kargodan alınır.
        val waybillCargo = cargos.firstOrNull { it.waybillId != null }

        // Weight and volume prefer the charge's figure, then the cargo's own, then 0. A cargo with
        // no pieces counts as one.
        return ShipmentData(
            number = number,
            cargos = cargos.sortedBy { it.name.ifBlank { it.itemCode } },
            weightKg = totals?.weightKg ?: cargos.sumOf { it.charge?.weightKg ?: it.weightKg ?: 0.0 },
            volumeM3 = totals?.volumeM3 ?: cargos.sumOf { it.charge?.volumeM3 ?: it.volumeM3 ?: 0.0 },
            pieces = totals?.pieces ?: cargos.sumOf { it.pieces ?: 1 },
            delivery = totals?.delivery
                ?: priced.sumOf { it.deliveryAmount ?: (it.amount - it.servicesAmount) },
            services = totals?.services ?: priced.sumOf { it.servicesAmount },
            toPay = totals?.total ?: priced.sumOf { it.amount },
            currency = totals?.currency ?: priced.firstOrNull()?.currency ?: "USD",
            notPriced = totals?.notPriced ?: (cargos.size - priced.size),
            etaDate = representative.eta?.estimatedDate,
            daysRemaining = representative.eta?.daysRemaining,
            overdue = representative.eta?.overdue == true,
            delayDays = representative.eta?.delayDays ?: 0,
            stageName = representative.stageName,
            lead = representative,
            waybillId = waybillCargo?.waybillId,
            waybillNumber = waybillCargo?.waybillNumber,
        )
    }
}
