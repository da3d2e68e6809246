/*
 * One charged service on a waybill, with a required amount and currency and an optional
 * cargoNumber.
 */
package com.melsarel.cargo.domain.model

data class WaybillServiceLine(
    val category: String,
    val description: String?,
    val cargoNumber: String?,
    val amount: Double,
    val currency: String,
)
