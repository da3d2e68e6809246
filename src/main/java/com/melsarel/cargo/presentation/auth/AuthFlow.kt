package com.melsarel.cargo.presentation.auth

import android.os.SystemClock

import com.melsarel.cargo.R
import com.melsarel.cargo.core.auth.AuthRepository
import com.melsarel.cargo.core.auth.OtpInfo
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.core.utils.apiErrorCode

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shared singleton state for the multi-screen phone/OTP flow: the normalized phone, the
 * resolved [OtpPurpose], the entered names and the details of the last code sent.
 */
@Singleton
class AuthFlow @Inject constructor(
    private val auth: AuthRepository,
) {
    var purpose: OtpPurpose = OtpPurpose.SmsLogin
        private set

    /** Normalized phone, shared across the OTP flow screens. */
    var phone: String = ""
        private set

    /** First / last name passed to [start], if any. */
    var firstName: String? = null
        private set

    var lastName: String? = null
        private set

    /**
     * [SystemClock.elapsedRealtime] of the last successful OTP send, or 0 if none has been
     * sent yet.
     */
    var sentAt: Long = 0L
        private set

    /** OTP details reported by the last successful send. */
    var otp: OtpInfo = OtpInfo(300, 60, 6)
        private set

    suspend fun start(purpose: OtpPurpose, phone: String, firstName: String? = null, lastName: String? = null) {
        // Normalizing first means the request and the stored phone use the same E.164 form, so
        // resend and verify match the number the code went to.
        val e164 = AuthRepository.normalizePhone(phone)
        val info = when (purpose) {
            OtpPurpose.ConfirmPhone -> auth.requestPhoneConfirmation(e164)
            else -> auth.requestOtp(e164)
        }
        // State is only updated after the request returns; if it throws, the previous purpose,
        // phone, names and sentAt stay, so a retry or resend reuses the last successful values.
        this.purpose = purpose
        this.phone = e164
        this.firstName = firstName
        this.lastName = lastName
        this.otp = info
        // elapsedRealtime is monotonic and unaffected by wall-clock changes, so cooldowns measured
        // from it survive clock edits.
        this.sentAt = SystemClock.elapsedRealtime()
    }

    /**
     * Repeats the last successful start, which refreshes otp and sentAt.
     */
    suspend fun resend() = start(purpose, phone, firstName, lastName)

    /**
     * Verify the entered code for the current purpose. Phone confirmation always yields
     * `false`; otherwise the result of [AuthRepository.verifyOtp] is returned.
     */
    suspend fun verify(code: String): Boolean {
        return when (purpose) {
            OtpPurpose.ConfirmPhone -> {
                auth.confirmPhone(phone, code)
                false
            }
            else -> auth.verifyOtp(phone, code, firstName, lastName)
        }
    }

    /**
     * Codes not listed here, including throwables with no API code, fall through to
     * ErrorMapper.messageRes.
     */
    companion object {
        /** Error-message resource for a failed flow operation. */
        fun errorRes(t: Throwable): Int = when (t.apiErrorCode()) {
            "INVALID_PHONE", "VALIDATION_ERROR" -> R.string.auth_error_phone_invalid
            "PHONE_ALREADY_REGISTERED" -> R.string.auth_error_phone_taken
            "INVALID_OTP" -> R.string.auth_error_otp_invalid
            "OTP_NOT_REQUESTED" -> R.string.auth_error_otp_expired
            "OTP_ATTEMPTS_EXCEEDED" -> R.string.auth_error_otp_attempts
            "OTP_RESEND_TOO_SOON" -> R.string.auth_error_otp_too_soon
            "OTP_DELIVERY_FAILED" -> R.string.auth_error_otp_delivery
            "RATE_LIMIT_EXCEEDED" -> R.string.error_too_many_requests
            else -> ErrorMapper.messageRes(t)
        }
    }
}
