package com.melsarel.cargo.presentation.home

import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.NearestShipment
import com.melsarel.cargo.domain.model.ShipStatus

/**
 * Everything the home screen needs to render.
 */
data class HomeData(
    val userName: String,
    val buckets: Map<ShipStatus, Int>,
    val nearest: CargoSummary?,
    val active: List<CargoSummary>,
    val partialTotals: Boolean,
    val nearestShipment: NearestShipment? = null,
)
