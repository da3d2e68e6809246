/*
 * Request body carrying one refresh token, which may be null.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogoutRequest(
    val refresh_token: String?,
)
