package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.CargoSummary

/** Bir sevkiyatın koli/irsaliye özeti. */
data class ShipmentInfo(
    val cargos: List<CargoSummary>,
    val totals: ShipmentTotals?
)
