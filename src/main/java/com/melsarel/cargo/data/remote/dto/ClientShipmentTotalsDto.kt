/*
 * Per-shipment counts and sums, each defaulting to zero, with currency defaulting to "USD" when
 * its key is missing from the JSON.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientShipmentTotalsDto(
    val cargos: Int = 0,
    val pieces: Int = 0,
    val weight_kg: Double = 0.0,
    val volume_m3: Double = 0.0,
    val delivery: Double = 0.0,
    val services: Double = 0.0,
    val total: Double = 0.0,
    val currency: String = "USD",
    val not_priced: Int = 0,
)
