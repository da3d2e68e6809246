/*
 * Keeps the theme and language choices as strings in a Preferences DataStore and exposes them as
 * Flows that map the stored text back to values. Reads fall back to defaults: unknown or missing
 * theme text becomes System, and an unsupported or missing language becomes LANG_RU.
 */
package com.melsarel.cargo.core.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.melsarel.cargo.core.datastore.AppPrefs
import com.melsarel.cargo.core.ui.theme.ThemePref
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class AppPreferences @Inject constructor(
    @AppPrefs private val ds: DataStore<Preferences>
) {
    private object Keys {
        val Theme = stringPreferencesKey("theme_pref")
        val Language = stringPreferencesKey("language_pref")
    }

    /**
     * Any value other than "light" or "dark", including the "system" that setTheme writes or an
     * absent key, maps to System.
     */
    val theme: Flow<ThemePref> = ds.data.map { p ->
        when (p[Keys.Theme]) {
            "light" -> ThemePref.Light
            "dark" -> ThemePref.Dark
            else -> ThemePref.System
        }
    }

    /** null when no supported language has been saved */
    val languageOrNull: Flow<String?> = ds.data.map { p -> p[Keys.Language]?.takeIf { it in SUPPORTED_LANGUAGES } }

    /**
     * An unsupported saved code such as "en" reaches here as null and is emitted as "ru".
     */
    val language: Flow<String> = languageOrNull.map { it ?: LANG_RU }

    suspend fun setTheme(t: ThemePref) {
        ds.edit { it[Keys.Theme] = when (t) {
            ThemePref.Light -> "light"
            ThemePref.Dark -> "dark"
            ThemePref.System -> "system"
        } }
    }

    /**
     * The value is saved unchecked; an unsupported code is still stored but reads back as null
     * from languageOrNull.
     */
    suspend fun setLanguage(lang: String) {
        ds.edit { it[Keys.Language] = lang }
    }

    companion object {
        const val LANG_RU = "ru"
        const val LANG_TK = "tk"
        val SUPPORTED_LANGUAGES = listOf(LANG_RU, LANG_TK)
    }
}
