/*
 * Holds the tokens and user from an OTP login reply; is_new_user defaults to false when omitted.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpLoginResponseDto(
    val access_token: String,
    val refresh_token: String,
    val user: UserDto,
    val is_new_user: Boolean = false
)
