package com.melsarel.cargo.presentation.shipment

import com.melsarel.cargo.domain.model.CargoSummary
import java.time.LocalDate

/**
 * Aggregated view of one shipment and its cargos.
 */
data class ShipmentData(
    val number: String,
    val cargos: List<CargoSummary>,
    val weightKg: Double,
    val volumeM3: Double,
    val pieces: Int,
    val delivery: Double,
    val services: Double,
    val toPay: Double,
    val currency: String,
    val notPriced: Int,
    val etaDate: LocalDate?,
    val daysRemaining: Int?,
    val overdue: Boolean,
    val delayDays: Int,
    val stageName: String?,
    val lead: CargoSummary,
    val waybillId: String?,
    val waybillNumber: String?,
)
