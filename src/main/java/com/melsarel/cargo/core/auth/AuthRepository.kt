/*
 * Wraps the authentication endpoints of ApiService and keeps the resulting session in TokenStore.
 * Password login and OTP verification both pass through saveSession, which stores tokens, phone,
 * display name, client code and a phone-confirmation flag. needsPhoneConfirmation reads that flag
 * back, and confirmPhone clears it after requestPhoneConfirmation has sent a code. Phone numbers
 * and logins are normalized before every request, and logout drops both the stored tokens and the
 * cargo cache.
 */
package com.melsarel.cargo.core.auth

import com.melsarel.cargo.core.network.ApiService
import com.melsarel.cargo.data.local.CargoCache
import com.melsarel.cargo.data.remote.dto.LoginRequest
import com.melsarel.cargo.data.remote.dto.LogoutRequest
import com.melsarel.cargo.data.remote.dto.OtpVerifyRequest
import com.melsarel.cargo.data.remote.dto.PasswordChangeRequest
import com.melsarel.cargo.data.remote.dto.PhoneConfirmRequest
import com.melsarel.cargo.data.remote.dto.PhoneRequest
import com.melsarel.cargo.data.remote.dto.UserDto

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    private val cargoCache: CargoCache,
) {
    // Telefon, e-mail ýa-da kod giriş hökmünde ulanylýan girelgany tabşyrygy bilen deň edýär.
    // Netijede hasaba giriş telefon, e-mail we müşderi kody bilen birmeňzeş ýerine ýetirilýär.
    suspend fun loginWithPassword(login: String, password: String): Boolean {
        val response = api.login(LoginRequest(login = normalizeLogin(login), password = password))
        saveSession(
            accessToken = response.access_token,
            refreshToken = response.refresh_token,
            user = response.user,
            needsPhoneConfirmation = response.phone_verification_required,
        )
        // The caller uses this flag to decide whether the user must confirm a phone before going
        // on; the same value was stored in the session above.
        return response.phone_verification_required
    }

    suspend fun requestOtp(phone: String): OtpInfo {
        val response = api.requestOtp(PhoneRequest(normalizePhone(phone)))
        // Arguments are positional, in the order expires_in, resend_in, code_length.
        return OtpInfo(response.expires_in, response.resend_in, response.code_length)
    }

    suspend fun verifyOtp(
        phone: String,
        code: String,
        firstName: String? = null,
        lastName: String? = null,
    ): Boolean {
        // Blank first or last names become null instead of being passed on as blank strings.
        val response = api.verifyOtp(
            OtpVerifyRequest(
                phone = normalizePhone(phone),
                code = code,
                first_name = firstName?.takeIf { it.isNotBlank() },
                last_name = lastName?.takeIf { it.isNotBlank() },
            )
        )
        // A session created by OTP is stored with the confirmation flag false, unlike password
        // login, which takes it from the server.
        saveSession(response.access_token, response.refresh_token, response.user, needsPhoneConfirmation = false)
        // Returns whether the server created a new account for this phone.
        return response.is_new_user
    }

    suspend fun requestPhoneConfirmation(phone: String): OtpInfo {
        val response = api.requestPhoneConfirmation(PhoneRequest(normalizePhone(phone)))
        return OtpInfo(response.expires_in, response.resend_in, response.code_length)
    }

    suspend fun confirmPhone(phone: String, code: String) {
        val user = api.confirmPhone(PhoneConfirmRequest(normalizePhone(phone), code))
        // The phone returned by the server is preferred; the normalized input is used only when it
        // is null.
        tokenStore.setPhoneConfirmed(user.phone ?: normalizePhone(phone))
    }

    suspend fun changePassword(currentPassword: String?, newPassword: String) {
        api.changePassword(
            PasswordChangeRequest(
                current_password = currentPassword?.takeIf { it.isNotEmpty() },
                new_password = newPassword,
            )
        )
    }

    suspend fun logout() {
        val refresh = tokenStore.current()?.refresh
        // Any server failure is swallowed, so local tokens and cache are cleared even when offline
        // or when refresh is null.
        runCatching { api.logout(LogoutRequest(refresh)) }
        tokenStore.clear()
        cargoCache.clear()
    }

    suspend fun hasSession(): Boolean = tokenStore.current() != null

    /**
     * A missing session gives null here, which `== true` turns into false.
     */
    suspend fun needsPhoneConfirmation(): Boolean = tokenStore.current()?.needsPhoneConfirmation == true

    private suspend fun saveSession(
        accessToken: String,
        refreshToken: String,
        user: UserDto,
        needsPhoneConfirmation: Boolean,
    ) {
        // For example, "Aman" with a null last name gives "Aman"; two null names give "", which
        // becomes null.
        val fullName = listOfNotNull(user.first_name, user.last_name)
            .joinToString(" ")
            .trim()
            .takeIf { it.isNotBlank() }
        tokenStore.save(
            access = accessToken,
            refresh = refreshToken,
            phone = user.phone,
            name = fullName,
            clientCode = user.client_code,
            needsPhoneConfirmation = needsPhoneConfirmation,
        )
    }

    companion object {
        // Bar/barsyz, +/bez, hemme ýer we defislere degişli biçimler üçin deň netije berýär.
        fun normalizePhone(value: String): String {
            val raw = value.trim()
            val digits = raw.filter(Char::isDigit)
            // Input with no digits, such as "", is returned trimmed but otherwise untouched.
            if (digits.isBlank()) return raw
            return when {
                raw.startsWith("+") -> "+$digits"
                // For example, "61 23 45 67" has 8 digits and becomes "+99361234567".
                digits.length == 8 -> "+993$digits"
                // A 9-digit number starting with 8 drops that 8 and gets +993, e.g. "861234567"
                // becomes "+99361234567"; it must come before the 86 (China) prefix.
                digits.length == 9 && digits.startsWith("8") -> "+993${digits.drop(1)}"
                digits.startsWith("993") || digits.startsWith("86") -> "+$digits"
                else -> "+$digits"
            }
        }

        // Diňe sanlardan duran girelgelere telefon hökmünde ýol berilýär;
        // harply ýa-da e-maili saklap galýarys. Şeýle hem 2-5 sanly gysga kodlary
        // (mysal üçin, 1001) telefona götermeýäris.
        fun normalizeLogin(value: String): String {
            val raw = value.trim()
            if (raw.any(Char::isLetter)) return raw
            if ("@" in raw) return raw
            val digits = raw.filter(Char::isDigit)
            // For example, " 10-01 " gives "1001", while "+1001" goes on to phone normalization
            // and becomes "+1001".
            if (digits.length in 2..5 && !raw.startsWith("+")) return digits
            return normalizePhone(raw)
        }
    }
}
