/*
 * Code-step view state; errorRes holds AuthFlow's error resource or null.
 */
package com.melsarel.cargo.presentation.auth

data class OtpState(
    val code: String = "",
    val loading: Boolean = false,
    val resending: Boolean = false,
    val errorRes: Int? = null,
)
