/*
 * Holds a user record that Moshi reads from and writes to JSON. Only id is required. Every other
 * field is an optional string that defaults to null.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDto(
    val id: String,
    val client_code: String? = null,
    val phone: String? = null,
    val phone_verified_at: String? = null,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val country: String? = null,
    val city: String? = null,
    val address: String? = null,
    val preferred_language: String? = null,
    val role: String? = null,
)
