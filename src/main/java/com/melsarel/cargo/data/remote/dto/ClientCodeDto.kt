/*
 * Holds one client code, with an optional source and a primary flag.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientCodeDto(
    val code: String,
    val source: String? = null,
    val is_primary: Boolean = false,
)
