/*
 * Holds one charged line item of a waybill, as read from JSON with Moshi.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Missing cargo_number or description become null; category, amount and currency must be present.
 */
@JsonClass(generateAdapter = true)
data class WaybillServiceDto(
    val cargo_number: String? = null,
    val category: String,
    val description: String? = null,
    val amount: Double,
    val currency: String
)
