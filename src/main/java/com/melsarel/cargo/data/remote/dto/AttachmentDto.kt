/*
 * Holds an attachment parsed from JSON by Moshi, where only id and file_url are required.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttachmentDto(
    val id: String,
    val file_url: String,
    val thumbnail_url: String? = null,
    val mime_type: String? = null,
    val original_filename: String? = null,
    val created_at: String? = null,
)
