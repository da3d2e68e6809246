/*
 * Holds one cargo record decoded from JSON by Moshi, including nested warehouse, tracking, charge
 * and expense objects.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at compile time, and each property name is used as its JSON key. If
 * id, cargo_number or status is missing or null, decoding fails. Any other missing key takes its
 * default, so expenses becomes an empty list.
 */
@JsonClass(generateAdapter = true)
data class ClientCargoDto(
    val id: String,
    val cargo_number: String,
    val name: String? = null,
    val status: String,
    val cargo_type: String? = null,
    val pieces: Int? = null,
    val actual_weight_kg: Double? = null,
    val chargeable_weight_kg: Double? = null,
    val volume_m3: Double? = null,
    val description: String? = null,
    val receiver_name: String? = null,
    val receiver_phone: String? = null,
    val receiver_city: String? = null,
    val origin_warehouse: WarehouseBriefDto? = null,
    val current_warehouse: WarehouseBriefDto? = null,
    val destination_warehouse: WarehouseBriefDto? = null,
    val received_at: String? = null,
    val sent_at: String? = null,
    val delivered_at: String? = null,
    val created_at: String? = null,
    val updated_at: String? = null,
    val client_code: String? = null,
    val status_changed_at: String? = null,
    val photo_thumbnail_url: String? = null,
    val tracking: TrackingDto? = null,
    val charge: ChargeDto? = null,
    val expenses: List<ClientExpenseDto> = emptyList(),
    val waybill_id: String? = null,
    val waybill_number: String? = null,
)
