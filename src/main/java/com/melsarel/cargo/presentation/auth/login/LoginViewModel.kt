/*
 * Drives the login form: field edits update one state flow, and submit validates the inputs, calls
 * the auth repository in the view model's scope and reports the outcome. On success it sends a
 * navigation event through a buffered channel, chosen by whether the repository says phone
 * confirmation is required. On failure it maps the error to a string resource kept in the state.
 * The loading flag guards against a second submit while one is running.
 */
package com.melsarel.cargo.presentation.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
import com.melsarel.cargo.core.auth.AuthRepository
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.core.utils.apiErrorCode
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    /**
     * Buffered so an event sent before the screen starts collecting is kept, and receiveAsFlow
     * delivers each event to only one collector.
     */
    private val _events = Channel<LoginEvent>(Channel.BUFFERED)
    val events: Flow<LoginEvent> = _events.receiveAsFlow()

    /**
     * Editing either field clears any shown error, but toggling visibility leaves it.
     */
    fun onPhoneChange(v: String) = _state.update { it.copy(phone = v, errorRes = null) }
    fun onPasswordChange(v: String) = _state.update { it.copy(password = v, errorRes = null) }
    fun togglePassword() = _state.update { it.copy(passwordVisible = !it.passwordVisible) }

    fun submit() {
        val s = _state.value
        if (s.loading) return
        // isBlank treats whitespace-only input as empty, so no request is made.
        if (s.phone.isBlank() || s.password.isBlank()) {
            _state.update { it.copy(errorRes = R.string.auth_error_empty_fields) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(loading = true, errorRes = null) }
            val result = runCatching {
                // Values come from the snapshot taken when submit was called; only the phone is
                // trimmed, and the password is sent as typed.
                authRepository.loginWithPassword(s.phone.trim(), s.password)
            }
            result.fold(
                onSuccess = { phoneConfirmationRequired ->
                    _state.update { it.copy(loading = false) }
                    val event = if (phoneConfirmationRequired)
                        LoginEvent.NavigatePhoneConfirmation
                    else
                        LoginEvent.NavigateHome
                    _events.send(event)
                },
                onFailure = { error ->
                    val messageRes = when (error.apiErrorCode()) {
                        "INVALID_CREDENTIALS" -> R.string.auth_error_invalid_credentials
                        "USER_INACTIVE" -> R.string.auth_error_inactive
                        "USER_BLOCKED" -> R.string.auth_error_blocked
                        "RATE_LIMIT_EXCEEDED" -> R.string.error_too_many_requests
                        else -> {
                            // Any other or missing API code falls back to ErrorMapper with an
                            // HTTP-code hook: 400 or 401 gives invalid credentials, 403 gives
                            // forbidden, and other codes return null, leaving the choice to
                            // ErrorMapper.
                            ErrorMapper.messageRes(error) { httpCode ->
                                when (httpCode) {
                                    400, 401 -> R.string.auth_error_invalid_credentials
                                    403 -> R.string.error_forbidden
                                    else -> null
                                }
                            }
                        }
                    }
                    _state.update { it.copy(loading = false, errorRes = messageRes) }
                },
            )
        }
    }
}
