/*
 * Holds one warehouse record for JSON mapping through Moshi: id is the only required property,
 * every other scalar property is nullable with a null default, and photos becomes an empty list
 * when absent.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WarehouseDto(
    val id: String,
    val code: String? = null,
    val name: String? = null,
    val country: String? = null,
    val province: String? = null,
    val city: String? = null,
    val district: String? = null,
    val address: String? = null,
    val full_address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val phone: String? = null,
    val contact_name: String? = null,
    val warehouse_type: String? = null,
    val is_active: Boolean? = null,
    val photos: List<WarehousePhotoDto> = emptyList()
)
