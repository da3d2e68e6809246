/*
 * Drives the profile, edit-profile and change-password screens inside a Scaffold with a snackbar
 * host the test owns. Each test checks both the UI and what the API holds afterwards. signIn runs
 * before each test: it builds a signed-in ApiGraph and then launches the main activity. Tests
 * later query that same ApiGraph to confirm that data was saved. The small ComposeTestRule helpers
 * bound every wait to 10 seconds, and saved preferences are read back through a new AppPreferences
 * over the app DataStore.
 */
package com.melsarel.cargo.presentation.profile

import android.content.ClipboardManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.MainActivity
import com.melsarel.cargo.R
import com.melsarel.cargo.RootViewModel
import com.melsarel.cargo.core.datastore.PreferencesModule
import com.melsarel.cargo.core.preferences.AppPreferences
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.core.ui.theme.DarkColors
import com.melsarel.cargo.core.ui.theme.ThemePref
import com.melsarel.cargo.launchMain
import com.melsarel.cargo.vm
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The profile screens with their ViewModels from the component, against the API stand-in, signed
 * in as the seeded client. (The forms' local checks are in ViewModelChecksTest.)
 */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var api: ApiGraph
    private lateinit var activity: MainActivity
    private val snackbar = SnackbarHostState()
    /**
     * Set by the callbacks the screens receive; a test resets it before waiting for it again.
     */
    private var called = false

    /**
     * The Scaffold's host shows snackbar, so messages the screens post become text nodes that
     * await can find.
     */
    private fun show(content: @Composable () -> Unit) = activity.setContent {
        AppTheme { Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { content() } }
    }

    @Before
    fun signIn() {
        // Signing in comes before launchMain, so the activity starts with the session already
        // present.
        api = ApiGraph().apply { signIn() }
        activity = launchMain()
    }

    private fun s(id: Int) = activity.getString(id)
    /**
     * Waits until at least one node has exactly this text.
     */
    private fun ComposeTestRule.await(text: String) =
        waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Finds the one editable node whose text matches old, which may be its current value or its
     * label as in the change-password test, and replaces its value with new.
     */
    private fun ComposeTestRule.type(old: String, new: String) =
        onNode(hasSetTextAction() and hasText(old)).performTextReplacement(new)
    /** Idles the main looper while waiting: plain conditions don't. */
    private fun ComposeTestRule.until(done: () -> Boolean) = waitUntil(10_000) { waitForIdle(); done() }
    /**
     * Scrolls first, so nodes below the visible area can be clicked.
     */
    private fun ComposeTestRule.tap(text: String) = onNodeWithText(text).performScrollTo().performClick()

    @Composable
    private fun profile(onLogout: () -> Unit = {}) =
        ProfileScreen(onLogout, {}, {}, {}, {}, snackbarHostState = snackbar)

    @Test
    fun profileShowsTheClientAndCopiesTheClientCode() {
        show { profile() }
        compose.await("Аман Аманов")
        compose.onNodeWithText("MC1001").assertExists()
        compose.onNodeWithContentDescription(s(R.string.action_copy)).performClick()
        compose.await(s(R.string.copied_to_clipboard))
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The screen shows MC1001, but the clipboard receives only the client number 1001.
        assertEquals("1001", clipboard!!.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun themeChoicePersistsAndTheAppThemeFollowsIt() {
        // The theme comes from RootViewModel, so the test covers the whole path from the user's
        // choice to AppTheme.
        val root = activity.vm<RootViewModel>()
        var background = Color.Unspecified
        activity.setContent {
            val theme by root.theme.collectAsStateWithLifecycle()
            AppTheme(pref = theme) {
                // Captured on every recomposition, so until can see the dark colors take effect.
                background = MaterialTheme.colorScheme.background
                profile()
            }
        }
        compose.await(s(R.string.profile_theme_dark))
        compose.tap(s(R.string.profile_theme_dark))
        compose.until { background == DarkColors.background }
        // A new AppPreferences on the same DataStore confirms the choice was stored, not just
        // shown.
        val prefs = AppPreferences(PreferencesModule.provideAppDataStore(activity.applicationContext))
        assertEquals(ThemePref.Dark, runBlocking { prefs.theme.first() })
    }

    @Test
    fun languageChoicePersistsReachesTheServerAndSetsTheAppLocales() {
        show { profile() }
        compose.await(s(R.string.profile_lang_tk))
        compose.tap(s(R.string.profile_lang_tk))
        // Waits until the application locales are exactly "tk".
        compose.until { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "tk" }
        val prefs = AppPreferences(PreferencesModule.provideAppDataStore(activity.applicationContext))
        assertEquals("tk", runBlocking { prefs.languageOrNull.first() })
        val vm = activity.vm<ProfileViewModel>()
        // Reloads the profile, so the check reads the server's preferred language instead of local
        // state.
        vm.load()
        compose.until {
            (vm.state.value as? UiState.Success)?.data?.profile?.preferredLanguage == "tk"
        }
    }

    @Test
    fun editProfileSavesAChangedNameMapsTheTakenEmailAndClearsIt() {
        show { EditProfileScreen({}, { called = true }, {}, snackbar) }
        compose.await("Аман")
        // The new name is paired with an e-mail the server reports as taken, so the save ends in
        // the taken-e-mail error.
        compose.type("Аман", "Ахмет")
        compose.type("aman.amanov@example.com", "merjen@example.com")
        compose.tap(s(R.string.action_save))
        compose.await(s(R.string.profile_error_email_taken))

        // Restoring the original e-mail lets the same save succeed, and the server then holds the
        // new first name.
        compose.type("merjen@example.com", "aman.amanov@example.com")
        compose.tap(s(R.string.action_save))
        compose.await(s(R.string.profile_saved))
        compose.until { called }
        assertEquals("Ахмет", runBlocking { api.profile.getMyProfile().firstName })

        // A cleared e-mail is sent as a change, so the server drops it.
        called = false
        // Clears the field to send an empty e-mail.
        compose.type("aman.amanov@example.com", "")
        compose.tap(s(R.string.action_save))
        compose.until { called }
        assertNull(runBlocking { api.profile.getMyProfile().email })
    }

    @Test
    fun changePasswordMapsAWrongCurrentOneThenSaves() {
        show { ChangePasswordScreen({}, { called = true }, snackbar) }
        // The current-password field is found by its upper-cased label.
        val current = s(R.string.change_password_current).uppercase()
        // A wrong current password with matching new ones is refused with the wrong-old-password
        // message.
        compose.type(current, "wrong-one")
        compose.type(s(R.string.auth_field_new_password), "newpass1")
        compose.type(s(R.string.auth_field_password_confirm), "newpass1")
        compose.tap(s(R.string.auth_action_save_password))
        compose.await(s(R.string.change_password_wrong_old))

        // With the correct current password, the change succeeds.
        compose.type(current, "cargo123")
        compose.tap(s(R.string.auth_action_save_password))
        compose.await(s(R.string.change_password_success))
        compose.until { called }
        // Signing in with the new password confirms that the server took the change.
        api.signIn(password = "newpass1")
    }

    @Test
    fun logoutAsksFirstThenClearsTheSessionAndCallsBack() {
        show { profile(onLogout = { called = true }) }
        compose.await(s(R.string.profile_logout))
        compose.tap(s(R.string.profile_logout))
        // Logout asks for confirmation first; onLogout is called only after confirming.
        compose.onNodeWithText(s(R.string.action_confirm)).performClick()
        compose.until { called }
        // After logout, the token store holds no token.
        assertNull(runBlocking { api.tokenStore.current() })
    }
}
