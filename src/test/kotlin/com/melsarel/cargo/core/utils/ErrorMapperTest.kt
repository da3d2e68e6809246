/*
 * Pins how ErrorMapper turns failures into screen states and message ids. HTTP errors are mapped
 * by status code, network exceptions by type, and anything else to a generic error. It also checks
 * apiErrorCode, which reads the code from a JSON error object in the body of a Retrofit
 * HttpException or an ApiHttpException.
 */
package com.melsarel.cargo.core.utils

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.state.UiState
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class ErrorMapperTest {

    /**
     * Builds the HttpException a failed Retrofit call raises, with the given status and body text.
     */
    private fun http(code: Int, body: String = "") =
        HttpException(Response.error<Unit>(code, body.toResponseBody()))

    @Test
    fun httpCodesMapToScreenStatesAndMessages() {
        assertEquals(UiState.Error(R.string.error_unauthorized, canRetry = false), ErrorMapper.toUiState(http(401)))
        // A 404 gives an empty screen from toUiState but a not-found message from messageRes.
        assertEquals(UiState.Empty, ErrorMapper.toUiState(http(404)))
        assertEquals(UiState.Error(R.string.error_server_unavailable), ErrorMapper.toUiState(http(503)))
        assertEquals(UiState.Error(R.string.error_validation), ErrorMapper.toUiState(http(422)))
        assertEquals(UiState.Error(R.string.error_server), ErrorMapper.toUiState(http(500)))
        // ApiHttpException with status 409 and no body maps to the same validation state as a 422.
        assertEquals(UiState.Error(R.string.error_validation), ErrorMapper.toUiState(ApiHttpException(409, null)))
        assertEquals(R.string.error_not_found, ErrorMapper.messageRes(http(404)))
        assertEquals(R.string.error_not_implemented, ErrorMapper.messageRes(http(501)))
        // A status outside the mapped set, such as a redirect, falls back to the unknown message.
        assertEquals(R.string.error_unknown, ErrorMapper.messageRes(ApiHttpException(302, null)))
        // The lambda gets the status code, and a non-null id it returns is used in place of the
        // built-in mapping.
        assertEquals(R.string.error_forbidden, ErrorMapper.messageRes(http(409)) { if (it == 409) R.string.error_forbidden else null })
    }

    @Test
    fun networkFailuresMapToOfflineTimeoutOrConnectionLost() {
        assertEquals(UiState.Offline, ErrorMapper.toUiState(ConnectException()))
        assertEquals(UiState.Error(R.string.error_timeout), ErrorMapper.toUiState(SocketTimeoutException()))
        // ConnectException extends SocketException, yet it maps to Offline while a bare
        // SocketException maps to connection lost, so the narrower type has to be matched first.
        assertEquals(UiState.Error(R.string.error_connection_lost), ErrorMapper.toUiState(SocketException()))
        assertEquals(UiState.Offline, ErrorMapper.toUiState(IOException()))
        assertEquals(R.string.error_offline_title, ErrorMapper.messageRes(ConnectException()))
        // Like a 401, NotImplementedYet gives an error that cannot be retried.
        assertEquals(UiState.Error(R.string.error_not_implemented, canRetry = false), ErrorMapper.toUiState(NotImplementedYet("x")))
        assertEquals(UiState.Error(R.string.error_unknown), ErrorMapper.toUiState(IllegalStateException()))
    }

    @Test
    fun errorEnvelopeCodeIsReadOnceAndKeptForLaterReads() {
        val e = http(401, """{"error": {"code": "INVALID_CREDENTIALS", "message": "no"}}""")
        assertEquals("INVALID_CREDENTIALS", e.apiErrorCode())
        // An error body stream can be read only once, so the second call returning the same code
        // shows the code is kept after the first read.
        assertEquals("INVALID_CREDENTIALS", e.apiErrorCode())
        assertEquals("USER_BLOCKED", ApiHttpException(403, """{"error":{"code":"USER_BLOCKED"}}""").apiErrorCode())
        // A lowercase code is not accepted and gives null.
        assertNull(http(400, """{"error": {"code": "lower_case"}}""").apiErrorCode())
        assertNull(IOException().apiErrorCode())
    }
}
