/*
 * Holds waybill client fields, each nullable and defaulting to null when absent from JSON.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WaybillClientDto(
    val client_code: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val city: String? = null
)
