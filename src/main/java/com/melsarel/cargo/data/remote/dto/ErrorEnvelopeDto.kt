/*
 * Wrapper whose optional error field holds an ErrorDto, null when absent.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorEnvelopeDto(
    val error: ErrorDto? = null
)
