/*
 * Describes one waybill line item. cargo_id, cargo_number and status have no default and must be
 * non-null, while pieces defaults to 1 and services_amount to 0.0.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WaybillItemDto(
    val cargo_id: String,
    val cargo_number: String,
    val name: String? = null,
    val description: String? = null,
    val status: String,
    val pieces: Int = 1,
    val weight_kg: Double? = null,
    val volume_m3: Double? = null,
    val place_number: Int? = null,
    val method: String? = null,
    val rate: Double? = null,
    val delivery_amount: Double? = null,
    val services_amount: Double = 0.0
)
