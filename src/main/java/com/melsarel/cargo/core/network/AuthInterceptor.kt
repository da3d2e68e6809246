/*
 * Adds the stored access token as a Bearer Authorization header to outgoing OkHttp requests,
 * except on the public auth paths.
 */
package com.melsarel.cargo.core.network

import com.melsarel.cargo.core.auth.TokenStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/** Giden her isteğe access token'ı ekler. Auth dışı (login/OTP/refresh) isteklerde token yoktur. */
@Singleton
class AuthInterceptor @Inject constructor(
    private val tokenStore: TokenStore,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (isPublicAuthPath(request.url.encodedPath)) return chain.proceed(request)
        // intercept is synchronous, so runBlocking waits for the suspending TokenStore read on the
        // calling OkHttp thread. A missing or blank token leaves the request unchanged.
        val token = runBlocking { tokenStore.current()?.access }
        val newRequest = if (token.isNullOrBlank()) {
            request
        } else {
            request.newBuilder().header("Authorization", "Bearer $token").build()
        }
        return chain.proceed(newRequest)
    }
}

/**
 * It matches by suffix, so a prefixed path such as /api/v1/auth/login still counts as public.
 */
fun isPublicAuthPath(path: String): Boolean =
    path.endsWith("/auth/login") ||
        path.endsWith("/auth/refresh") ||
        path.endsWith("/auth/otp/request") ||
        path.endsWith("/auth/otp/verify")
