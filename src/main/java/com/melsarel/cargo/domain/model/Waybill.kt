/*
 * Immutable model of one waybill, compared by value as a data class: shipment status, optional
 * route and timing, client, cargo and service lines, and totals.
 */
package com.melsarel.cargo.domain.model

import java.time.Instant

/**
 * delayDays defaults to 0, but leaving it out means the parameters after it must be passed by
 * name.
 */
data class Waybill(
    val id: String,
    val number: String,
    val shipmentNumber: String,
    val shipmentStatus: String,
    val routeFrom: String?,
    val routeTo: String?,
    val stageName: String?,
    val departedAt: Instant?,
    val eta: Instant?,
    /** True once the shipment has arrived. */
    val arrived: Boolean,
    val delayDays: Int = 0,
    val clientCode: String?,
    val clientName: String?,
    val items: List<WaybillLine>,
    val services: List<WaybillServiceLine>,
    val totals: WaybillTotals,
    val discountReason: String?,
    val note: String?,
    val issuedAt: Instant?,
)
