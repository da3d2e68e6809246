package com.melsarel.cargo.domain.repository

/** Sevkiyat irsaliye toplamları. */
data class ShipmentTotals(
    val cargos: Int,
    val pieces: Int,
    val weightKg: Double,
    val volumeM3: Double,
    val delivery: Double,
    val services: Double,
    val total: Double,
    val currency: String,
    val notPriced: Int
)
