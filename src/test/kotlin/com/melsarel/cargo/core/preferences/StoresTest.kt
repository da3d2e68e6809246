/*
 * Exercises TokenStore and AppPreferences on real preference DataStores under Robolectric. The
 * token test takes one session through save, phone confirmation, token refresh and a partial
 * profile update. It then shows that saving an empty refresh token leaves no session. The
 * preferences test checks defaults, round trips of theme and language, and how an unsupported
 * language is handled.
 */
package com.melsarel.cargo.core.preferences

import androidx.datastore.preferences.preferencesDataStore
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.melsarel.cargo.core.auth.TokenStore
import com.melsarel.cargo.core.ui.theme.ThemePref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each file name gets one top-level delegate, because preferencesDataStore allows only one active
 * store per file in a process.
 */
private val Context.testAuthStore by preferencesDataStore(name = "test_auth")
private val Context.testAppStore by preferencesDataStore(name = "test_app")

/** TokenStore and AppPreferences on real preference DataStores. */
@RunWith(RobolectricTestRunner::class)
class StoresTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun tokenStoreKeepsASessionOnlyWithBothTokens() = runBlocking {
        val store = TokenStore(context.testAuthStore)
        // Clearing first means the assertions do not depend on what the file held before.
        store.clear()
        assertNull(store.current())
        store.save(access = "a1", refresh = "r1", phone = "+99361234567", name = "Aman", clientCode = "MC-7", needsPhoneConfirmation = true)
        assertTrue(store.current()!!.needsPhoneConfirmation)
        // Confirming a phone replaces the stored phone and clears needsPhoneConfirmation, as the
        // later asserts show.
        store.setPhoneConfirmed("+99365000000")
        store.updateAccessAndRefresh("a2", "r2")
        // The null name and phone leave the saved values in place; only clientCode changes, from
        // MC-7 to MC-8.
        store.saveProfile(name = null, phone = null, clientCode = "MC-8")
        val s = store.current()!!
        assertEquals(listOf("a2", "r2", "+99365000000", "Aman", "MC-8"), listOf(s.access, s.refresh, s.phone, s.name, s.clientCode))
        assertFalse(s.needsPhoneConfirmation)
        // A blank refresh token makes current() null, even though an access token was given.
        store.save(access = "a3", refresh = "")
        assertNull(store.current())
        store.clear()
        assertNull(store.session.first())
    }

    @Test
    fun appPreferencesStoreThemeAndOnlySupportedLanguages() = runBlocking {
        val prefs = AppPreferences(context.testAppStore)
        assertEquals(ThemePref.System, prefs.theme.first())
        assertEquals("ru", prefs.language.first())
        prefs.setTheme(ThemePref.Dark)
        prefs.setLanguage("tk")
        assertEquals(ThemePref.Dark, prefs.theme.first())
        assertEquals("tk", prefs.language.first())
        // After the unsupported code de, languageOrNull reads null and language falls back to ru,
        // not to the earlier tk.
        prefs.setLanguage("de")
        assertNull(prefs.languageOrNull.first())
        assertEquals("ru", prefs.language.first())
    }
}
