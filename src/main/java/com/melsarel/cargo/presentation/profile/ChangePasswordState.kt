/*
 * Immutable form snapshot: three text inputs, an in-flight flag, and nullable string-resource IDs
 * for per-field and general errors.
 */
package com.melsarel.cargo.presentation.profile

data class ChangePasswordState(
    val oldPassword: String = "",
    val newPassword: String = "",
    val confirmPassword: String = "",
    val saving: Boolean = false,
    val oldErrorRes: Int? = null,
    val newErrorRes: Int? = null,
    val confirmErrorRes: Int? = null,
    val generalErrorRes: Int? = null,
)
