/*
 * Holds one shipment record, with property names spelled exactly as the JSON keys, so no key
 * mapping is needed.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Moshi reads and writes this class through WaybillShipmentDtoJsonAdapter; only id,
 * shipment_number and status lack defaults.
 */
@JsonClass(generateAdapter = true)
data class WaybillShipmentDto(
    val id: String,
    val shipment_number: String,
    val status: String,
    val origin_warehouse: WarehouseBriefDto? = null,
    val destination_warehouse: WarehouseBriefDto? = null,
    val transport_type: String? = null,
    val vehicle_number: String? = null,
    val actual_departure_at: String? = null,
    val planned_departure_at: String? = null,
    val planned_arrival_at: String? = null,
    val actual_arrival_at: String? = null,
    val current_stage_name: String? = null,
    val current_stage_at: String? = null,
    val current_stage_code: String? = null,
    val eta: String? = null,
    val delay_days: Int = 0
)
