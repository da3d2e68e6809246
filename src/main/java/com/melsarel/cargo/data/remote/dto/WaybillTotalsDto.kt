package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * The shipment totals plus the waybill's discount. Every field has a default, as ClientWaybillDto
 * builds it when totals are absent.
 */
@JsonClass(generateAdapter = true)
data class WaybillTotalsDto(
    val cargos: Int = 0,
    val pieces: Int = 0,
    val weight_kg: Double = 0.0,
    val volume_m3: Double = 0.0,
    val delivery: Double = 0.0,
    val services: Double = 0.0,
    val discount: Double = 0.0,
    val total: Double = 0.0,
    val currency: String = "USD",
    val not_priced: Int = 0,
)
