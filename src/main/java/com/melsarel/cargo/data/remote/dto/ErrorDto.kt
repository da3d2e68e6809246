/*
 * Error payload with optional code and message, both defaulting to null.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorDto(
    val code: String? = null,
    val message: String? = null
)
