/*
 * Keeps the login session (access and refresh tokens, profile fields and a phone-confirmation
 * flag) in an injected preferences DataStore and exposes it as a flow. Readers observe `session`
 * or call `current()` for a single snapshot. Each write method runs one `edit` block, so the keys
 * it changes are updated together. A session exists only while both tokens are non-blank, so after
 * `clear()` observers receive null.
 */
package com.melsarel.cargo.core.auth

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.melsarel.cargo.core.datastore.AuthPrefs
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class TokenStore @Inject constructor(
    @AuthPrefs private val ds: DataStore<Preferences>
) {
    private object Keys {
        val access = stringPreferencesKey("access_token")
        val refresh = stringPreferencesKey("refresh_token")
        val userPhone = stringPreferencesKey("user_phone")
        val userName = stringPreferencesKey("user_name")
        val clientCode = stringPreferencesKey("client_code")
        val needsPhone = booleanPreferencesKey("needs_phone_confirmation")
    }

    data class Session(
        val access: String,
        val refresh: String,
        val phone: String?,
        val name: String?,
        val clientCode: String?,
        val needsPhoneConfirmation: Boolean = false
    )

    /**
     * Emits null unless both tokens are non-blank; for example, access "x" with an empty refresh
     * token gives null even if profile fields are still stored. A missing confirmation flag reads
     * as false.
     */
    val session: Flow<Session?> = ds.data.map { p ->
        val a = p[Keys.access]
        val r = p[Keys.refresh]
        if (a.isNullOrBlank() || r.isNullOrBlank()) null
        else Session(
            access = a,
            refresh = r,
            phone = p[Keys.userPhone],
            name = p[Keys.userName],
            clientCode = p[Keys.clientCode],
            needsPhoneConfirmation = p[Keys.needsPhone] ?: false
        )
    }

    /**
     * Takes the first emission, which is the currently stored state, and then stops collecting.
     */
    suspend fun current(): Session? = session.first()

    suspend fun save(
        access: String,
        refresh: String,
        phone: String? = null,
        name: String? = null,
        clientCode: String? = null,
        needsPhoneConfirmation: Boolean = false
    ) {
        // A null profile argument skips its write, so the value already stored stays. The
        // confirmation flag is written on every call and defaults to false.
        ds.edit { p ->
            p[Keys.access] = access
            p[Keys.refresh] = refresh
            phone?.let { p[Keys.userPhone] = it }
            name?.let { p[Keys.userName] = it }
            clientCode?.let { p[Keys.clientCode] = it }
            p[Keys.needsPhone] = needsPhoneConfirmation
        }
    }

    /** Yalnızca null olmayan profil alanlarını günceller. */
    suspend fun saveProfile(name: String?, phone: String?, clientCode: String?) {
        ds.edit { p ->
            name?.let { p[Keys.userName] = it }
            phone?.let { p[Keys.userPhone] = it }
            clientCode?.let { p[Keys.clientCode] = it }
        }
    }

    /** Telefonu onaylandı olarak işaretler ve numarayı kaydeder. */
    suspend fun setPhoneConfirmed(phone: String) {
        ds.edit { p ->
            p[Keys.needsPhone] = false
            p[Keys.userPhone] = phone
        }
    }

    /**
     * Leaves the refresh token as it is, so a stored session stays non-null.
     */
    suspend fun updateAccess(access: String) {
        ds.edit { p -> p[Keys.access] = access }
    }

    suspend fun updateAccessAndRefresh(access: String, refresh: String) {
        ds.edit { p ->
            p[Keys.access] = access
            p[Keys.refresh] = refresh
        }
    }

    /**
     * Removes every key in this DataStore, including the profile fields.
     */
    suspend fun clear() {
        ds.edit { it.clear() }
    }
}
