/*
 * Loads the client profile by combining the user record with the client codes, and caches the
 * name, phone and client code in TokenStore after each load. updateProfile sends the change,
 * caches the response, then reloads through getMyProfile. The caller therefore gets the reloaded
 * profile, and the cache is written twice.
 */
package com.melsarel.cargo.data.repository

import com.melsarel.cargo.core.auth.TokenStore
import com.melsarel.cargo.core.network.ApiService
import com.melsarel.cargo.data.mapper.toDto
import com.melsarel.cargo.data.mapper.toProfile
import com.melsarel.cargo.domain.model.ClientProfile
import com.melsarel.cargo.domain.model.ProfileUpdate
import com.melsarel.cargo.domain.repository.ProfileRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

@Singleton
class ProfileRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore
) : ProfileRepository {

    override suspend fun getMyProfile(): ClientProfile = coroutineScope {
        // Fetch the user and the client codes in parallel; codes fall back
        // to an empty list if that request fails.
        val authUser = async { api.getProfile() }
        val codes = async { runCatching { api.clientCodes() }.getOrDefault(emptyList()) }
        // If getProfile fails, await throws and coroutineScope cancels the codes request before
        // rethrowing.
        authUser.await().toProfile(codes.await()).also {
            tokenStore.saveProfile(it.fullName, it.phone, it.clientCode)
        }
    }

    override suspend fun updateProfile(update: ProfileUpdate): ClientProfile =
        api.updateProfile(update.toDto()).toProfile().also {
            tokenStore.saveProfile(it.fullName, it.phone, it.clientCode)
        }.let {
            // re-fetch canonical profile after update
            getMyProfile()
        }
}
