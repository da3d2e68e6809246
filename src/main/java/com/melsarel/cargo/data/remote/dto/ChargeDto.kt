/*
 * Holds one charge as read from JSON: amount and currency are required, every other field may be
 * absent, with expenses_amount falling back to 0.0.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChargeDto(
    val amount: Double,
    val currency: String,
    val weight_kg: Double? = null,
    val volume_m3: Double? = null,
    val price_per_kg: Double? = null,
    val price_per_m3: Double? = null,
    val method: String? = null,
    val overweight_kg: String? = null,
    val overweight_amount: String? = null,
    val delivery_amount: Double? = null,
    val expenses_amount: Double = 0.0
)
