/*
 * Partial profile update body in which every field defaults to null, so callers set only the
 * fields they change.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileUpdateRequest(
    val first_name: String? = null,
    val last_name: String? = null,
    val email: String? = null,
    val city: String? = null,
    val address: String? = null,
    val preferred_language: String? = null
)
