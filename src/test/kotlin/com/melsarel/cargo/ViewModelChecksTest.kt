/*
 * Calls submit or save on form ViewModels with input that breaks their local rules. It then checks
 * which error resources are set and that no loading or saving flag was raised. Most ViewModels
 * come from launchMain's activity. EditProfileViewModel is built by hand over a repository whose
 * update throws, so a request that got through would fail the test.
 */
package com.melsarel.cargo

import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.domain.model.ClientProfile
import com.melsarel.cargo.domain.model.ProfileUpdate
import com.melsarel.cargo.domain.repository.ProfileRepository
import com.melsarel.cargo.presentation.auth.OtpPurpose
import com.melsarel.cargo.presentation.auth.PhoneEntryViewModel
import com.melsarel.cargo.presentation.auth.login.LoginViewModel
import com.melsarel.cargo.presentation.auth.register.RegisterViewModel
import com.melsarel.cargo.presentation.profile.ChangePasswordViewModel
import com.melsarel.cargo.presentation.profile.EditProfileViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The forms' own checks: each rejects bad input locally, before any request. */
@RunWith(RobolectricTestRunner::class)
class ViewModelChecksTest {

    @Test
    fun authFormsRejectIncompleteInput() {
        val activity = launchMain()

        val login = activity.vm<LoginViewModel>()
        // Only blanks are given as the phone and the password stays empty, so the empty-fields
        // error is expected.
        login.onPhoneChange("  ")
        login.submit()
        assertEquals(R.string.auth_error_empty_fields, login.state.value.errorRes)
        assertFalse(login.state.value.loading)

        val register = activity.vm<RegisterViewModel>()
        // Too few digits for a valid phone, with the name and terms acceptance left unset, so all
        // three errors come from one submit.
        register.onPhoneChange("+993 61-23")
        register.submit()
        with(register.state.value) {
            assertEquals(R.string.auth_error_name_required, nameErrorRes)
            assertEquals(R.string.auth_error_phone_invalid, phoneErrorRes)
            // The missing terms acceptance is reported on the form as a whole, not on a field.
            assertEquals(R.string.auth_error_terms_required, formErrorRes)
            assertFalse(loading)
        }

        val phone = activity.vm<PhoneEntryViewModel>()
        // The same short number is refused before any code is requested for SmsLogin.
        phone.onPhoneChange("+993 61-23")
        phone.submit(OtpPurpose.SmsLogin)
        assertEquals(R.string.auth_error_phone_invalid, phone.state.value.errorRes)
        assertFalse(phone.state.value.loading)
    }

    @Test
    fun profileFormsRejectBadInput() {
        val password = launchMain().vm<ChangePasswordViewModel>()
        // Five characters is below the minimum, and the confirmation differs in its last
        // character, so both field errors appear in one submit.
        password.onNewChange("abc12")
        password.onConfirmChange("abc13")
        password.submit()
        with(password.state.value) {
            assertEquals(R.string.change_password_too_short, newErrorRes)
            assertEquals(R.string.auth_register_password_mismatch, confirmErrorRes)
            assertFalse(saving)
        }

        // The fake repository returns this profile as the form's starting values.
        val profile = ClientProfile(
            fullName = "Aman Aman", firstName = "Aman", lastName = null, phone = "+99361234567",
            phoneVerified = true, clientCode = "MC-1", email = null, city = null, address = null,
        )
        val edit = EditProfileViewModel(object : ProfileRepository {
            override suspend fun getMyProfile() = profile
            // error() throws, so a save that reached the repository would fail the test.
            override suspend fun updateProfile(update: ProfileUpdate) = error("must not be called")
        })
        // Sets a blank first name and an email with nothing after the @.
        edit.onFirstNameChange(" ")
        edit.onEmailChange("aman@")
        edit.save()
        // The form data lives inside the loading state's Success. The cast throws if the profile
        // load had not finished when save ran.
        val form = (edit.state.value.loading as UiState.Success).data
        assertEquals(R.string.auth_error_name_required, form.nameErrorRes)
        assertEquals(R.string.profile_error_email, form.emailErrorRes)
        assertFalse(edit.state.value.saving)
    }
}
