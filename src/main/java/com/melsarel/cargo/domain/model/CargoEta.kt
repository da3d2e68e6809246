/*
 * Estimated arrival data with nullable dates and counts; overdue defaults to false and delayDays
 * to zero.
 */
package com.melsarel.cargo.domain.model

import java.time.LocalDate

data class CargoEta(
    val estimatedDate: LocalDate?,
    val daysRemaining: Int?,
    val targetStatus: String?,
    val nextDispatchDate: LocalDate?,
    val overdue: Boolean = false,
    val delayDays: Int = 0,
)
