/*
 * Login and password pair; both are required strings with no defaults.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(val login: String, val password: String)
