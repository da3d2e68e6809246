package com.melsarel.cargo.core.network

import com.melsarel.cargo.BuildConfig
import com.squareup.moshi.Moshi
import com.melsarel.cargo.core.auth.SessionEvents
import com.melsarel.cargo.core.auth.TokenStore
import com.melsarel.cargo.data.remote.dto.RefreshRequest
import com.melsarel.cargo.data.remote.dto.TokenPairDto
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * OkHttp bezgi: 401 alındığında refresh token ile access yeniler.
 *  - Public auth uçlarında dokunulmaz (login/register/refresh).
 *  - İstek zaten refresh ile yenilenmişse (X-Refresh-Retry), tekrar denenmez.
 *  - Token başlığı store'daki ile aynıysa bayat → önce refresh denenir.
 *  - Yeni access'ten sonra istek bir kez daha denenir; hâlâ 401 → null döner.
 */
@Singleton
class TokenAuthenticator @Inject constructor(
    private val tokenStore: TokenStore,
    private val sessionEvents: SessionEvents,
    private val clientProvider: Provider<OkHttpClient>,
    private val moshi: Moshi,
) : Authenticator {

    private val jsonMedia = "application/json".toMediaType()

    // Eşzamanlı 401'lerde token üretimini serileştir; stale token iki kez refresh etmesin.
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        if (isPublicAuthPath(response.request.url.encodedPath)) return null

        // A request already rebuilt here carries this header; returning null on its second 401
        // stops OkHttp from retrying endlessly.
        val retried = response.request.header("X-Refresh-Retry") != null
        if (retried) return null

        val session = runBlocking { tokenStore.current() }
        if (session == null) {
            sessionEvents.emitForceLogout()
            return null
        }

        val sentAccess = response.request.header("Authorization")
            ?.removePrefix("Bearer ")

        // Token zaten yenilenmişse doğrudan tekrar dene
        if (sentAccess != session.access) {
            // Another thread refreshed while this one waited on the lock, so resend with the
            // stored access without calling refresh again. A request sent without an Authorization
            // header also lands here.
            return response.request.newBuilder()
                .header("Authorization", "Bearer ${session.access}")
                .header("X-Refresh-Retry", "1")
                .build()
        }

        val newAccess = runBlocking { refreshSync(session.refresh) }
        return if (newAccess != null) {
            response.request.newBuilder()
                .header("Authorization", "Bearer $newAccess")
                .header("X-Refresh-Retry", "1")
                .build()
        } else {
            // A failed refresh clears the stored tokens, so later requests hit the null-session
            // logout.
            runBlocking { tokenStore.clear() }
            sessionEvents.emitForceLogout()
            null
        }
    }

    // Ayrı bir istemci ile (zincir dışı) refresh çağrısı.
    private suspend fun refreshSync(refresh: String): String? {
        // An I/O failure (offline, timeout) is rethrown, so the call fails with it and the session
        // stays; any other exception becomes null, which the caller treats like a rejected refresh.
        return runCatching {
            val reqAdapter = moshi.adapter(RefreshRequest::class.java)
            val pairAdapter = moshi.adapter(TokenPairDto::class.java)
            val body = reqAdapter.toJson(RefreshRequest(refresh)).toRequestBody(jsonMedia)
            val httpReq = Request.Builder()
                .url(BuildConfig.BASE_URL + "auth/refresh")
                .post(body)
                .build()
            val base = clientProvider.get()
            // With Authenticator.NONE, a 401 from the refresh call is not handed back to this
            // authenticator.
            val client = base.newBuilder().authenticator(Authenticator.NONE).build()
            client.newCall(httpReq).execute().use { resp ->
                if (!resp.isSuccessful) return@runCatching null
                val text = resp.body?.string() ?: return@runCatching null
                val pair = pairAdapter.fromJson(text) ?: return@runCatching null
                // Both tokens are stored before returning, so threads queued on the lock see the
                // new access and take the resend path.
                tokenStore.updateAccessAndRefresh(pair.access_token, pair.refresh_token)
                pair.access_token
            }
        }.onFailure { if (it is IOException) throw it }.getOrNull()
    }
}
