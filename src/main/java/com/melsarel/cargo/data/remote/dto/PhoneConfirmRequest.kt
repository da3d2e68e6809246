/*
 * Request body holding a phone number and its confirmation code.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneConfirmRequest(
    val phone: String,
    val code: String
)
