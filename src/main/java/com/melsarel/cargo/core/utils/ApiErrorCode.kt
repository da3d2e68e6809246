package com.melsarel.cargo.core.utils

import java.util.Collections
import java.util.WeakHashMap

import retrofit2.HttpException

/**
 * Достаёт `code` из тела ошибки (`"code": "EMAIL_NOT_VERIFIED"`), или null если кода нет.
 *
 * Работает и с retrofit [HttpException], и с [ApiHttpException] (тело ошибки
 * у него уже прочитано в строку).
 */
fun Throwable.apiErrorCode(): String? {
    val body = when (this) {
        is HttpException -> cachedBodies.getOrPut(this) {
            // A failed read caches an empty string, so the code is null and the body is never read
            // again for this exception.
            runCatching { response()?.errorBody()?.string() }.getOrNull().orEmpty()
        }
        is ApiHttpException -> errorBody.orEmpty()
        else -> return null
    }
    return codeRegex.find(body)?.groupValues?.get(1)
}

/**
 * Lower-case codes don't match, so they give null.
 */
private val codeRegex = Regex("\"code\"\\s*:\\s*\"([A-Z0-9_]+)\"")

// errorBody() можно прочитать лишь раз — кэшируем тело, чтобы повторные
// вызовы для одной ошибки видели то же самое тело.
private val cachedBodies = Collections.synchronizedMap(
    WeakHashMap<HttpException, String>()
)
