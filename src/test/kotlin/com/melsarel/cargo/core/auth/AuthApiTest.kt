/*
 * Runs AuthRepository and NetworkModule's network stack against ApiStandIn's server. Each test
 * instance builds its own ApiGraph, so every test starts with no session and reset server state.
 * Results are read from the token store and from refusal, which turns a failed call into its HTTP
 * status and error code. The token tests shorten the server's access-token lifetime so the
 * interceptor and TokenAuthenticator have to refresh. One test builds a second client whose
 * refresh request throws IOException, to check that an unreachable server leaves the session in
 * place.
 */
package com.melsarel.cargo.core.auth

import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.core.network.AuthInterceptor
import com.melsarel.cargo.core.network.NetworkModule
import com.melsarel.cargo.core.network.TokenAuthenticator
import com.melsarel.cargo.refusal
import java.io.IOException
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in, codes, passwords and tokens through AuthRepository and NetworkModule's client, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthApiTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own freshly reset graph.
     */
    private val g = ApiGraph()

    @Test
    fun passwordLoginByPhoneEmailOrCodeSavesTheSession() = runBlocking {
        // Three identifiers are tried in turn; false means no phone confirmation is pending. The
        // session read below is the one the last login saved.
        assertFalse(g.auth.loginWithPassword("61 23-45-67", "cargo123"))
        assertFalse(g.auth.loginWithPassword("Aman.Amanov@example.com", "cargo123"))
        assertFalse(g.auth.loginWithPassword("1001", "cargo123"))
        val s = g.tokenStore.current()!!
        assertEquals(listOf("+99361234567", "Аман Аманов", "1001"), listOf(s.phone, s.name, s.clientCode))
        // An account whose phone is not confirmed signs in, but must confirm it.
        assertTrue(g.auth.loginWithPassword("+99362345678", "cargo123"))
        assertTrue(g.auth.needsPhoneConfirmation())
    }

    @Test
    fun passwordLoginRefusalsCarryTheCodesTheLoginScreenMaps() = runBlocking {
        assertEquals(401 to "INVALID_CREDENTIALS", refusal { g.auth.loginWithPassword("1001", "wrong") })
        assertEquals(403 to "USER_INACTIVE", refusal { g.auth.loginWithPassword("+99363456789", "cargo123") })
        assertEquals(403 to "USER_BLOCKED", refusal { g.auth.loginWithPassword("1004", "cargo123") })
        // This account already has one wrong password; four more make five. The sixth attempt is
        // refused with 429 even though the password is right.
        repeat(4) { refusal { g.auth.loginWithPassword("1001", "wrong") } }
        assertEquals(429 to "RATE_LIMIT_EXCEEDED", refusal { g.auth.loginWithPassword("1001", "cargo123") })
        // None of the refused attempts left a session behind.
        assertFalse(g.auth.hasSession())
    }

    @Test
    fun otpSignInAndRegistration() = runBlocking {
        assertEquals(OtpInfo(300, 60, 6), g.auth.requestOtp("+99365000001"))
        // wrong shifts every digit, so the code sent can never match by chance.
        assertEquals(400 to "INVALID_OTP", refusal { g.auth.verifyOtp("+99365000001", wrong(code("+99365000001"))) })
        // For this new number the call returns true and saves the given names; for the known
        // number below it returns false.
        assertTrue(g.auth.verifyOtp("+99365000001", code("+99365000001"), "Aýna", "Orazowa"))
        assertEquals("Aýna Orazowa", g.tokenStore.current()!!.name)
        // A used code is gone; a known phone signs in as an existing user.
        assertEquals(400 to "OTP_NOT_REQUESTED", refusal { g.auth.verifyOtp("+99365000001", "000000") })
        g.auth.requestOtp("+99361234567")
        // The same phone in local format within the resend interval is treated as the same number
        // and refused.
        assertEquals(429 to "OTP_RESEND_TOO_SOON", refusal { g.auth.requestOtp("61 23 45 67") })
        assertFalse(g.auth.verifyOtp("+99361234567", code("+99361234567")))
        assertEquals("1001", g.tokenStore.current()!!.clientCode)
    }

    @Test
    fun phoneConfirmationAfterLogin() = runBlocking {
        g.signIn("+99362345678")
        // Asking to confirm a number that belongs to another account is refused with 409.
        assertEquals(409 to "PHONE_ALREADY_REGISTERED", refusal { g.auth.requestPhoneConfirmation("+99361234567") })
        g.auth.requestPhoneConfirmation("62 34-56-78")
        g.auth.confirmPhone("+99362345678", code("+99362345678"))
        assertFalse(g.auth.needsPhoneConfirmation())
        // After confirmation, password login returns false because nothing is pending any more.
        assertFalse(g.auth.loginWithPassword("+99362345678", "cargo123"))
    }

    @Test
    fun passwordChangeAndResetAfterOtpSignIn() = runBlocking {
        g.signIn()
        // For a wrong current password only the status is checked, not the code.
        assertEquals(400, refusal { g.auth.changePassword("wrong", "secret99") }.first)
        // Without an SMS sign-in, leaving out the current password is refused.
        assertEquals(400 to "INVALID_CREDENTIALS", refusal { g.auth.changePassword(null, "secret99") })
        g.auth.changePassword("cargo123", "secret99")
        assertFalse(g.auth.loginWithPassword("1001", "secret99"))
        // Forgot password: an SMS sign-in lets the password be set without the current one, once.
        g.auth.requestOtp("+99361234567")
        g.auth.verifyOtp("+99361234567", code("+99361234567"))
        g.auth.changePassword(null, "reset777")
        // The first change used up the allowance, so a second change without the current password
        // is refused.
        assertEquals(400 to "INVALID_CREDENTIALS", refusal { g.auth.changePassword(null, "again777") })
        assertFalse(g.auth.loginWithPassword("1001", "reset777"))
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetriedOnce() = runBlocking {
        // A zero lifetime makes the token issued at sign-in expire at once, so the next call has
        // to refresh.
        g.stub.accessTokenTtl = Duration.ZERO
        g.signIn()
        val first = g.tokenStore.current()!!
        // The lifetime is restored before the call, so the refreshed token is valid and the
        // retried call succeeds.
        g.stub.accessTokenTtl = Duration.ofMinutes(15)
        assertEquals("1001", g.profile.getMyProfile().clientCode)
        val second = g.tokenStore.current()!!
        // Both tokens changed: the refresh also replaces the refresh token.
        assertNotEquals(first.access, second.access)
        assertNotEquals(first.refresh, second.refresh)
        // A retry that is refused again is not retried a second time, and the session stays.
        g.stub.accessTokenTtl = Duration.ZERO
        g.signIn()
        // With the lifetime at zero the refreshed token is expired as well. The retried call's 401
        // reaches the caller as TOKEN_EXPIRED instead of starting another refresh.
        assertEquals(401 to "TOKEN_EXPIRED", refusal { g.api.me() })
        assertTrue(g.auth.hasSession())
    }

    @Test
    fun refusedRefreshClearsTheSessionAndForcesLogout() = runBlocking {
        g.signIn()
        val refresh = g.tokenStore.current()!!.refresh
        g.auth.logout()
        // The logout revoked the refresh token, so a session left with it can't be renewed.
        g.tokenStore.save(access = "expired", refresh = refresh)
        // The expired access token forces a refresh, and the server refuses it because logout
        // revoked that refresh token.
        assertEquals(401, refusal { g.profile.getMyProfile() }.first)
        // Sent before anyone listens (as at a cold start), the signal waits for the first listener.
        withTimeout(5_000) { g.sessionEvents.forceLogout.first() }
        // The refused refresh also cleared the stored tokens.
        assertNull(g.tokenStore.current())
    }

    @Test
    fun aRefreshThatCantReachTheServerFailsTheCallAndKeepsTheSession() = runBlocking {
        g.stub.accessTokenTtl = Duration.ZERO
        g.signIn()
        val session = g.tokenStore.current()!!
        // lateinit lets the authenticator's Provider refer to the client while it is still being
        // built, as ApiGraph's lazy does.
        lateinit var offline: OkHttpClient
        offline = NetworkModule.provideOkHttpClient(
            AuthInterceptor(g.tokenStore),
            TokenAuthenticator(g.tokenStore, g.sessionEvents, Provider { offline }, g.moshi),
        ).newBuilder().addInterceptor { chain ->
            if (chain.request().url.encodedPath.endsWith("/auth/refresh")) throw IOException("offline")
            chain.proceed(chain.request())
        }.build()
        val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(offline, g.moshi))
        // Only the refresh request fails, and its IOException reaches the caller unchanged.
        assertTrue(runCatching { api.me() }.exceptionOrNull() is IOException)
        // The session equals the one from before, so the failed refresh wrote nothing.
        assertEquals(session, g.tokenStore.current())
        // Back online, the kept refresh token renews the session.
        g.stub.accessTokenTtl = Duration.ofMinutes(15)
        assertEquals("1001", g.profile.getMyProfile().clientCode)
    }

    /**
     * !! throws when no code was requested for that phone.
     */
    private fun code(phone: String) = g.stub.lastOtp(phone)!!

    /**
     * Maps each digit d to (d + 1) mod 10, so 459012 becomes 560123; the input must be digits
     * only.
     */
    private fun wrong(code: String) = code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
}
