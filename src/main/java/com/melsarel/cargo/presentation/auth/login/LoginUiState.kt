/*
 * Immutable snapshot of the login form: inputs, password visibility, in-flight flag and an
 * optional error string resource.
 */
package com.melsarel.cargo.presentation.auth.login

import androidx.annotation.StringRes

data class LoginUiState(
    val phone: String = "",
    val password: String = "",
    val passwordVisible: Boolean = false,
    val loading: Boolean = false,
    @StringRes val errorRes: Int? = null,
)
