/*
 * Shipment tracking data whose fields all have defaults, so an empty JSON object still decodes:
 * text fields are null, stages is empty and delay_days is zero.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingDto(
    val shipment_number: String? = null,
    val stage_code: String? = null,
    val stage_name: String? = null,
    val stage_at: String? = null,
    val departed_at: String? = null,
    val eta: String? = null,
    val arrived_at: String? = null,
    val stages: List<TrackingStageDto> = emptyList(),
    val delay_days: Int = 0,
)
