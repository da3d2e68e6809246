/*
 * Runs one password-change request at a time and exposes its progress as ResetState, with a
 * one-shot saved event on success.
 */
package com.melsarel.cargo.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
import com.melsarel.cargo.core.auth.AuthRepository
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.core.utils.apiErrorCode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Sets the new password at the end of the forgot-password flow. The password is
 * changed without a current password; an INVALID_CREDENTIALS error means the reset
 * has expired.
 */
@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    private val auth: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ResetState())
    val state: StateFlow<ResetState> = _state.asStateFlow()

    /**
     * Buffered, so a success sent while the screen is not collecting is kept until saved is
     * collected.
     */
    private val _saved = Channel<Unit>(Channel.BUFFERED)
    val saved: Flow<Unit> = _saved.receiveAsFlow()

    fun save(password: String) {
        // Ignores further calls while a request is still marked loading.
        if (_state.value.loading) return
        viewModelScope.launch {
            // Replacing the whole state also clears any error left from an earlier attempt.
            _state.value = ResetState(loading = true)
            // runCatching turns any exception thrown by the repository into the failure branch
            // below.
            runCatching { auth.changePassword(null, password) }
                .onSuccess {
                    // Returns to the default state (not loading, no error) before emitting, so the
                    // screen is idle when it reacts to saved.
                    _state.value = ResetState()
                    _saved.send(Unit)
                }
                .onFailure { e ->
                    val res = if (e.apiErrorCode() == "INVALID_CREDENTIALS") R.string.auth_error_reset_expired
                    else ErrorMapper.messageRes(e)
                    // INVALID_CREDENTIALS maps to the expired-reset message, and every other error
                    // goes through ErrorMapper.messageRes.
                    _state.value = ResetState(loading = false, errorRes = res)
                }
        }
    }
}
