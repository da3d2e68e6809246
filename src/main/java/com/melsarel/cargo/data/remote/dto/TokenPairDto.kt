/*
 * Pair of access and refresh tokens, both required non-null strings.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenPairDto(
    val access_token: String,
    val refresh_token: String,
)
