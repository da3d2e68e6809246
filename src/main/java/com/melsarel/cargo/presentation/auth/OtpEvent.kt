/*
 * One-shot outcomes of the code step, sent to the screen once.
 */
package com.melsarel.cargo.presentation.auth

sealed interface OtpEvent {
    data class Verified(val purpose: OtpPurpose, val isNewUser: Boolean) : OtpEvent
    data object Resent : OtpEvent
}
