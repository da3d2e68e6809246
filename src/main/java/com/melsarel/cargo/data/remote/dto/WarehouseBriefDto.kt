/*
 * Holds a short warehouse record for Moshi JSON. id is required, and the other four strings
 * default to null.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WarehouseBriefDto(
    val id: String,
    val code: String? = null,
    val name: String? = null,
    val city: String? = null,
    val country: String? = null,
)
