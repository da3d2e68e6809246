package com.melsarel.cargo.domain.model

import java.time.LocalDate

/** Everything the home/dashboard screen needs. */
data class ClientDashboard(
    val userName: String,
    val buckets: Map<ShipStatus, Int>,   // shipment count per status
    val nearest: CargoSummary?,          // closest shipment still on the way
    val active: List<CargoSummary>,      // shipments still on the way
    val totalCount: Int,
    val activeCount: Int,
    val doneCount: Int,
    val totalWeightKg: Double,
    val nearestEta: LocalDate?,          // nearest shipment's ETA
    /**
     * Full info of the nearest shipment — drives the spotlight card.
     */
    val nearestShipment: NearestShipment? = null,
)
