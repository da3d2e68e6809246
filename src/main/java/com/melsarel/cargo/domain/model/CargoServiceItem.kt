package com.melsarel.cargo.domain.model

import java.time.LocalDate

/**
 * A service line from an invoice.
 */
data class CargoServiceItem(
    val category: String,
    val description: String?,   // "Saat"
    val quantity: Double?,      // 1.0
    val amount: Double,         // 62.0
    val currency: String,       // "$"
    val date: LocalDate?,
)
