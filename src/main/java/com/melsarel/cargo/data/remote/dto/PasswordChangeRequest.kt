/*
 * Request body pairing an optional current password with a required new one.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordChangeRequest(
    val current_password: String?,
    val new_password: String
)
