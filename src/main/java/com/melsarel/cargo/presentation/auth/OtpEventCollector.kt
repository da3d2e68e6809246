package com.melsarel.cargo.presentation.auth

import androidx.compose.runtime.MutableLongState

import kotlinx.coroutines.flow.FlowCollector

/** Routes an [OtpEvent] to its host callback: a verified code hands off to the next step,
 *  a resend re-arms the cooldown from the fresh send. */
internal class OtpEventCollector(
    private val onVerified: (OtpPurpose, Boolean) -> Unit,
    private val flow: AuthFlow,
    private val sentAt: MutableLongState,
) : FlowCollector<OtpEvent> {
    override suspend fun emit(value: OtpEvent) {
        when (value) {
            is OtpEvent.Verified -> onVerified(value.purpose, value.isNewUser)
            // Reads flow.sentAt after the resend has stored the new time, so the countdown
            // restarts from the fresh send.
            OtpEvent.Resent -> sentAt.longValue = flow.sentAt
        }
    }
}
