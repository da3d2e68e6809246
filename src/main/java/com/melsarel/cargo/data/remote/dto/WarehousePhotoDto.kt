/*
 * Holds one warehouse photo: id and file_url are required, and thumbnail_url may be absent.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WarehousePhotoDto(
    val id: String,
    val file_url: String,
    val thumbnail_url: String? = null
)
