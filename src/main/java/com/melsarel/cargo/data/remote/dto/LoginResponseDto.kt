package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponseDto(
    // Property names equal the JSON keys, so no @Json is needed.
    val access_token: String,
    val refresh_token: String,
    val user: UserDto,
    val phone_verification_required: Boolean = false,
)
