package com.melsarel.cargo.presentation.auth

import androidx.annotation.StringRes

/** State of the forgot-password "new password" step. */
data class ResetState(
    val loading: Boolean = false,
    @StringRes val errorRes: Int? = null,
)
