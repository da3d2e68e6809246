/*
 * Why a code is requested; carried back in Verified events.
 */
package com.melsarel.cargo.presentation.auth

enum class OtpPurpose { SmsLogin, Register, Recover, ConfirmPhone }
