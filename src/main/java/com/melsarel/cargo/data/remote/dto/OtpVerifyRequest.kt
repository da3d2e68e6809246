/*
 * Holds a required phone and code plus three strings that default to null, serialized by Moshi.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpVerifyRequest(
    val phone: String,
    val code: String,
    val first_name: String? = null,
    val last_name: String? = null,
    val preferred_language: String? = null,
)
