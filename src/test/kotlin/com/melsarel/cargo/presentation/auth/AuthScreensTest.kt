/*
 * Drives the login, registration, SMS login, recovery, phone confirmation and OTP screens through
 * Compose semantics inside MainActivity, against the local HTTP stub. A mutable route string takes
 * the place of the nav graph: each callback sets the next route, and a route that is no screen
 * renders as plain text, which the tests wait for. OTP codes come from the stub's record of the
 * last code sent to each phone. The saved session is read from the TokenStore reached through a
 * Hilt entry point.
 */
package com.melsarel.cargo.presentation.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.melsarel.cargo.ApiStandIn
import com.melsarel.cargo.MainActivity
import com.melsarel.cargo.R
import com.melsarel.cargo.core.notifications.StatusPollingEntryPoint
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.presentation.auth.login.LoginScreen
import com.melsarel.cargo.presentation.auth.register.RegisterScreen
import dagger.hilt.EntryPoints
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import androidx.activity.compose.setContent
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

/**
 * The sign-in screens driven as a user drives them, each with the ViewModel hiltViewModel() takes
 * from the activity, against the API stand-in; the codes are read from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {
    companion object {
        /** The rule's MainActivity (AppRoot) reaches the API as soon as it starts. */
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // Reading the property is all that is needed here; its value is discarded.
            ApiStandIn.stub
        }
    }
    /**
     * Resetting on each test instance keeps codes and account changes from one test out of the
     * next.
     */
    private val stub = ApiStandIn.stub.apply { reset() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Because this is Compose state, setting it from a callback or from the test recomposes
     * Screens at the new route.
     */
    private val route = mutableStateOf("")

    /** The screens joined as the nav graph joins them; a route that is no screen is shown as text. */
    @Composable
    private fun Screens() {
        // go builds a callback that only sets the route, one for each navigation a screen can ask
        // for.
        val go = { to: String -> { route.value = to } }
        when (val r = route.value) {
            "login" -> LoginScreen(go("home"), go("phone"), go("sms"), go("forgot"), go("register"))
            "register" -> RegisterScreen(onBack = go("back"), onCodeSent = go("otp"), onNavigateToLogin = go("login"))
            "sms" -> PhoneEntryScreen(OtpPurpose.SmsLogin, onBack = go("back"), onNext = go("otp"))
            "forgot" -> PhoneEntryScreen(OtpPurpose.Recover, onBack = go("back"), onNext = go("otp"), onLogin = go("login"))
            "phone" -> PhoneEntryScreen(OtpPurpose.ConfirmPhone, onBack = null, onNext = go("otp"))
            "otp" -> OtpScreen(onBack = go("back"), onVerified = { p, new -> route.value = if (p == OtpPurpose.Recover) "reset" else "home $p $new" })
            "reset" -> ResetPasswordScreen(onSaved = go("home"), onToLogin = go("home"))
            else -> Text(r)
        }
    }

    /**
     * The route is set before setContent, so the first composition already shows the starting
     * screen in place of what MainActivity showed.
     */
    private fun start(at: String) {
        route.value = at
        rule.activity.setContent { AppTheme { Screens() } }
    }

    /**
     * Strings are read from the activity, so they match the locale the screens use.
     */
    private fun s(id: Int, vararg args: Any) = rule.activity.getString(id, *args)
    /**
     * Fields are picked by their position among nodes that accept text, so the indexes follow the
     * on-screen order.
     */
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]
    /**
     * Scrolling first lets the tap reach buttons below the visible area.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Waits up to ten seconds for any node with the text, since the screens change only after
     * their calls to the stub return.
     */
    private fun await(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    private fun session() = runBlocking {
        // Reads the session the app itself saved, through the same TokenStore the app uses.
        EntryPoints.get(rule.activity.application, StatusPollingEntryPoint::class.java).tokenStore().current()
    }

    /** Types the phone, asks for the code and types the code the stand-in sent. */
    private fun phoneAndCode(phone: String) {
        // On each phone-entry screen field 0 is the phone; once the OTP screen is up, field 0 is
        // its code input.
        field(0).performTextInput(phone)
        tap(s(R.string.auth_action_send_code))
        await(s(R.string.auth_otp_title))
        // The code typed is the last one the stub recorded for this phone.
        field(0).performTextInput(stub.lastOtp(phone)!!)
    }

    @Test
    fun passwordLoginShowsRefusalsThenGoesHome() {
        start("login")
        // With both fields empty, the empty-fields error appears at once.
        tap(s(R.string.auth_action_login))
        rule.onNodeWithText(s(R.string.auth_error_empty_fields)).assertExists()
        field(0).performTextInput("1001")
        field(1).performTextInput("wrong1")
        tap(s(R.string.auth_action_login))
        await(s(R.string.auth_error_invalid_credentials))
        // After the invalid-credentials error, only the password is replaced before signing in
        // again.
        field(1).performTextReplacement("cargo123")
        tap(s(R.string.auth_action_login))
        await("home")
        // The session saved by login carries the client code that was typed.
        assertEquals("1001", session()!!.clientCode)
    }

    @Test
    fun unconfirmedPhoneIsConfirmedThroughOtp() {
        start("login")
        field(0).performTextInput("1002")
        field(1).performTextInput("cargo123")
        tap(s(R.string.auth_action_login))
        // Account 1002 still needs its phone confirmed, so login leads to the confirm-phone
        // screen, which is given no onBack and shows no back button.
        await(s(R.string.auth_confirm_phone_title))
        rule.onNodeWithContentDescription(s(R.string.action_back)).assertDoesNotExist()
        phoneAndCode("+99362345678")
        await("home ConfirmPhone false")
        // Confirming through OTP clears needsPhoneConfirmation in the saved session.
        assertFalse(session()!!.needsPhoneConfirmation)
    }

    @Test
    fun registrationChecksTheFormThenSignsInThroughOtp() {
        start("register")
        // Submitting the empty form shows the name, phone and terms errors together.
        tap(s(R.string.auth_action_send_code))
        rule.onNodeWithText(s(R.string.auth_error_name_required)).assertExists()
        rule.onNodeWithText(s(R.string.auth_error_phone_invalid)).assertExists()
        rule.onNodeWithText(s(R.string.auth_error_terms_required)).assertExists()
        field(0).performTextInput("Ыхлас")
        field(1).performTextInput("Гельдиев")
        // Tapping the agreement text accepts the terms.
        tap(s(R.string.auth_terms_agreement))
        field(2).performTextInput("+99365550011")
        tap(s(R.string.auth_action_send_code))
        await(s(R.string.auth_otp_title))
        field(0).performTextInput(stub.lastOtp("+99365550011")!!)
        await("home Register true")
        // The saved name is the first and last name joined by a space.
        assertEquals("Ыхлас Гельдиев", session()!!.name)
    }

    @Test
    fun smsLoginGoesHome() {
        start("login")
        tap(s(R.string.auth_action_sms_login))
        await(s(R.string.auth_sms_login_title))
        // The SMS login screen uses the same phone-and-code steps.
        phoneAndCode("+99361234567")
        await("home SmsLogin false")
    }

    @Test
    fun forgottenPasswordIsResetThroughOtp() {
        start("login")
        tap(s(R.string.auth_forgot_password))
        await(s(R.string.auth_forgot_title_v2))
        phoneAndCode("+99361234567")
        // Recovery sends a code to the phone, and after the OTP the reset route is shown.
        await(s(R.string.auth_reset_title))
        field(0).performTextInput("newpass1")
        field(1).performTextInput("newpass2")
        tap(s(R.string.auth_action_save_password))
        // Mismatched passwords show the mismatch error, and retyping the second one lets the save
        // go through.
        rule.onNodeWithText(s(R.string.auth_error_password_mismatch)).assertExists()
        field(1).performTextReplacement("newpass1")
        tap(s(R.string.auth_action_save_password))
        await("home")
        // The old password no longer opens the account.
        route.value = "login"
        field(0).performTextInput("1001")
        field(1).performTextInput("cargo123")
        tap(s(R.string.auth_action_login))
        await(s(R.string.auth_error_invalid_credentials))
    }

    @Test
    fun wrongCodeIsRefusedAndResendWaitsForTheCountdown() {
        start("sms")
        field(0).performTextInput("+99361234567")
        tap(s(R.string.auth_action_send_code))
        // Sending the code starts a 60 second resend countdown.
        await(s(R.string.auth_otp_resend_in, 60))
        // Each digit of the real code is shifted up by one modulo 10, for example 9 becomes 0, so
        // the wrong code has the same length but differs at every position.
        val wrong = stub.lastOtp("+99361234567")!!.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        field(0).performTextInput(wrong)
        await(s(R.string.auth_error_otp_invalid))
        // While the countdown runs, the resend-now action is absent.
        assertEquals(0, rule.onAllNodesWithText(s(R.string.auth_otp_resend_now)).fetchSemanticsNodes().size)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(60))
        // The system clock jumps 60 seconds and the Compose clock moves one second; after both,
        // the resend-now action can be tapped.
        rule.mainClock.advanceTimeBy(1_000)
        // The stand-in's own cooldown runs on the wall clock: dropping its codes stands for that minute.
        stub.reset()
        tap(s(R.string.auth_otp_resend_now))
        await(s(R.string.auth_otp_resend_in, 60))
        // The new code clears the earlier invalid-code error.
        rule.onNodeWithText(s(R.string.auth_error_otp_invalid)).assertDoesNotExist()
        // The newly sent code finishes the SMS login.
        field(0).performTextInput(stub.lastOtp("+99361234567")!!)
        await("home SmsLogin false")
    }
}
