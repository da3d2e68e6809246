/*
 * Holds the single refresh token sent as a JSON body.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequest(
    val refresh_token: String,
)
