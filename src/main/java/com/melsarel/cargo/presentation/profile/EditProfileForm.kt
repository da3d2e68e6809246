/*
 * Holds editable profile values and their validation errors as string resource ids; every field
 * defaults to empty, false or null.
 */
package com.melsarel.cargo.presentation.profile

import androidx.annotation.StringRes

data class EditProfileForm(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val city: String = "",
    val address: String = "",
    val phone: String = "",
    val phoneVerified: Boolean = false,
    @StringRes val nameErrorRes: Int? = null,
    @StringRes val emailErrorRes: Int? = null
)
