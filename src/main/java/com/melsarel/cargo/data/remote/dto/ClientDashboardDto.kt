/*
 * Carries a client's cargo totals, per-status counts, total weight and nearest ETA, parsed from
 * JSON keys named exactly as the properties.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter, and any absent key keeps its zero, null or empty default.
 */
@JsonClass(generateAdapter = true)
data class ClientDashboardDto(
    val total_cargos: Int = 0,
    val active_cargos: Int = 0,
    val at_warehouse: Int = 0,
    val in_transit: Int = 0,
    val ready_for_pickup: Int = 0,
    val delivered: Int = 0,
    val to_receive: Int = 0,
    val nearest_eta: String? = null,
    val total_weight_kg: Double = 0.0,
    val status_counts: Map<String, Int> = emptyMap()
)
