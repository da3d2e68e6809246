/*
 * Holds one notification record for JSON; id is required, and every other field defaults to null
 * except is_read, which defaults to false.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationDto(
    val id: String,
    val type: String? = null,
    val title: String? = null,
    val body: String? = null,
    val entity_type: String? = null,
    val entity_id: String? = null,
    val is_read: Boolean = false,
    val created_at: String? = null
)
