package com.melsarel.cargo.domain.model

/** Spotlight data for the nearest shipment on the way. */
data class NearestShipment(
    val number: String,
    val eta: CargoEta?,
    val stageName: String?,
)
