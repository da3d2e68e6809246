package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * One stage of a shipment's route; code and name are required, the times are absent until known.
 */
@JsonClass(generateAdapter = true)
data class TrackingStageDto(
    val code: String,
    val name: String,
    val planned_at: String? = null,
    val reached_at: String? = null,
)
