/*
 * Holds OTP request settings, with constructor defaults 300, 60 and 6 for omitted values.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpRequestResponseDto(
    val expires_in: Int = 300,
    val resend_in: Int = 60,
    val code_length: Int = 6
)
