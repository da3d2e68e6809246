package com.melsarel.cargo.presentation.auth.register

// The validation errors are string resource ids — the ViewModel has no
// Context.
//
// This form only collects the registration data and the T&C acceptance
// (first name required, surname optional). On submit the data is handed
// to AuthFlow, which sends a verification code.
data class RegisterUiState(
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val termsAccepted: Boolean = false,
    val loading: Boolean = false,
    val nameErrorRes: Int? = null,
    val phoneErrorRes: Int? = null,
    val formErrorRes: Int? = null,
)
