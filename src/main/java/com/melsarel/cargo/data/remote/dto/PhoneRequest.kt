/*
 * Request body carrying a single required phone number string.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneRequest(
    val phone: String
)
