/*
 * Immutable charge breakdown: a total amount and currency, plus optional weight, volume, rates and
 * overweight figures; services default to 0.0.
 */
package com.melsarel.cargo.domain.model

data class CargoCharge(
    val amount: Double,
    val currency: String,
    val weightKg: Double?,
    val volumeM3: Double?,
    val pricePerKg: Double?,
    val pricePerM3: Double?,
    val method: String?,
    val overweightKg: Double?,
    val overweightAmount: Double?,
    val deliveryAmount: Double? = null,
    val servicesAmount: Double = 0.0,
)
