/*
 * Value model of one cargo row on a waybill, where measurements, pricing and place are nullable
 * and pieces and servicesAmount must always be supplied.
 */
package com.melsarel.cargo.domain.model

data class WaybillLine(
    val cargoId: String,
    val cargoNumber: String,
    val title: String,
    val stage: CargoStage,
    val pieces: Int,
    val weightKg: Double?,
    val volumeM3: Double?,
    val placeNumber: Int?,
    val method: String?,
    val rate: Double?,
    val deliveryAmount: Double?,
    val servicesAmount: Double,
)
