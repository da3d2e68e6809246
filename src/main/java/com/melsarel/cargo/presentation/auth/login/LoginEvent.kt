/*
 * One-shot navigation targets emitted after a successful login.
 */
package com.melsarel.cargo.presentation.auth.login

sealed interface LoginEvent {
    data object NavigatePhoneConfirmation : LoginEvent
    data object NavigateHome : LoginEvent
}
