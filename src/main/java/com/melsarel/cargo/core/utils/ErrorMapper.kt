/*
 * Turns a caught Throwable into either a screen state (toUiState) or a string resource for short
 * messages (messageRes). Both test the exception type in a fixed order, from specific network
 * exceptions down to a catch-all IOException. HTTP failures from retrofit or ApiHttpException go
 * to two parallel code tables, mapHttp and mapHttpMessage.
 */
package com.melsarel.cargo.core.utils

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.state.UiState

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

object ErrorMapper {

    /**
     * Единый маппинг ошибки → [UiState] для состояния экрана.
     */
    fun toUiState(t: Throwable): UiState<Nothing> = when {
        t is NotImplementedYet ->
            UiState.Error(R.string.error_not_implemented, canRetry = false)
        // ConnectException and NoRouteToHostException are SocketException subclasses, so this
        // branch must stay above the SocketException one or refused connections would show as a
        // lost connection.
        t is UnknownHostException || t is NoRouteToHostException ||
            t is ConnectException -> UiState.Offline
        // SocketTimeoutException extends InterruptedIOException, and both must come before the
        // IOException catch-all.
        t is SocketTimeoutException || t is InterruptedIOException ->
            UiState.Error(R.string.error_timeout)
        // Соединение оборвалось посреди запроса — данных нет.
        t is SocketException -> UiState.Error(R.string.error_connection_lost)
        // Retrofit's HttpException is not an IOException, so without this branch it would end up
        // as error_unknown.
        t is HttpException -> mapHttp(t.code())
        t is ApiHttpException -> mapHttp(t.code)
        t is ApiValidationException -> UiState.Error(R.string.error_validation)
        // Прочие IOException считаем отсутствием сети.
        t is IOException -> UiState.Offline
        else -> UiState.Error(R.string.error_unknown)
    }

    /**
     * Маппинг ошибки в **ресурс строки** для транзиентных сообщений (тосты,
     * alert'ы форм) — в отличие от [toUiState], не для экран-state.
     *
     * [httpMapper] позволяет вызывающему задать свой ресурс для HTTP-кода;
     * если он вернул null, используется общий маппинг.
     */
    fun messageRes(
        t: Throwable,
        fallbackRes: Int = R.string.error_unknown,
        httpMapper: ((Int) -> Int?)? = null,
    ): Int {
        // HTTP errors return here: a non-null result from httpMapper wins, otherwise the shared
        // table applies. For example, 409 with no mapper gives error_validation. Non-HTTP errors
        // never reach httpMapper.
        httpCode(t)?.let { code ->
            return httpMapper?.invoke(code) ?: mapHttpMessage(code, fallbackRes)
        }
        return when {
            t is NotImplementedYet -> R.string.error_not_implemented
            t is ApiValidationException -> R.string.error_validation
            t is UnknownHostException || t is NoRouteToHostException ||
                t is ConnectException -> R.string.error_offline_title
            t is SocketTimeoutException || t is InterruptedIOException -> R.string.error_timeout
            t is SocketException -> R.string.error_connection_lost
            // Прочие IOException показываем как отсутствие сети.
            t is IOException -> R.string.error_offline_title
            else -> fallbackRes
        }
    }

    /**
     * Unlisted codes fall to the range branches: 405 gives error_validation and 501 gives
     * error_server. Anything outside 400..599 is unknown.
     */
    private fun mapHttp(code: Int): UiState<Nothing> = when (code) {
        401 -> UiState.Error(R.string.error_unauthorized, canRetry = false)
        403 -> UiState.Error(R.string.error_forbidden, canRetry = false)
        404 -> UiState.Empty
        408 -> UiState.Error(R.string.error_timeout)
        429 -> UiState.Error(R.string.error_too_many_requests)
        502, 503, 504 -> UiState.Error(R.string.error_server_unavailable)
        in 400..499 -> UiState.Error(R.string.error_validation)
        in 500..599 -> UiState.Error(R.string.error_server)
        else -> UiState.Error(R.string.error_unknown)
    }

    /**
     * Differs from mapHttp in three ways: 404 gives error_not_found rather than an empty state,
     * 405 and 501 give error_not_implemented, and codes outside 400..599 return the caller's
     * fallbackRes.
     */
    private fun mapHttpMessage(code: Int, fallbackRes: Int): Int = when (code) {
        401 -> R.string.error_unauthorized
        403 -> R.string.error_forbidden
        404 -> R.string.error_not_found
        405, 501 -> R.string.error_not_implemented
        408 -> R.string.error_timeout
        429 -> R.string.error_too_many_requests
        502, 503, 504 -> R.string.error_server_unavailable
        in 400..499 -> R.string.error_validation
        in 500..599 -> R.string.error_server
        else -> fallbackRes
    }

    /**
     * Null for any non-HTTP throwable, which is how messageRes picks its branch.
     */
    fun httpCode(t: Throwable): Int? = when (t) {
        is HttpException -> t.code()
        is ApiHttpException -> t.code
        else -> null
    }
}
