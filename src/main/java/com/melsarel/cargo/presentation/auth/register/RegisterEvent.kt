package com.melsarel.cargo.presentation.auth.register

// One-shot events from the register screen: the only output is "the OTP
// code was sent, navigate to enter it".
sealed interface RegisterEvent {
    /**
     * Carries no data; the registration details were already handed to AuthFlow.
     */
    data object CodeSent : RegisterEvent
}
