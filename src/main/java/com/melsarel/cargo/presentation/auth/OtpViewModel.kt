/*
 * Drives the code-entry step on top of a shared AuthFlow: typed input is filtered into state, a
 * full-length code triggers verification, and resend asks the flow for a new code. Rendering reads
 * the StateFlow, while Verified and Resent outcomes go out through a buffered channel. Each
 * failure clears its busy flag and stores an error resource from AuthFlow.errorRes.
 */
package com.melsarel.cargo.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Verify step over an already-started [AuthFlow]: this model only owns the transient
 * verify/resend parts of the view state.
 */
class OtpViewModel @Inject constructor(
    val flow: AuthFlow,
) : ViewModel() {

    private val _state = MutableStateFlow(OtpState())
    val state: StateFlow<OtpState> = _state.asStateFlow()

    /**
     * Buffered, so a send waits in the buffer instead of suspending while no collector runs;
     * receiveAsFlow gives each event to one collector.
     */
    private val _events = Channel<OtpEvent>(Channel.BUFFERED)
    val events: Flow<OtpEvent> = _events.receiveAsFlow()

    fun onCodeChange(value: String) {
        // Strips non-digits and cuts to length, e.g. "12-34567" with length 6 becomes "123456".
        val digits = value.filter { it.isDigit() }.take(flow.otp.codeLength)
        _state.update { it.copy(code = digits) }
        // Auto-submits on the last digit; verify's own guard blocks an incomplete code or a second
        // run.
        if (digits.length == flow.otp.codeLength) verify()
    }

    fun verify() {
        val current = _state.value
        if (current.loading || current.code.length != flow.otp.codeLength) return
        viewModelScope.launch {
            _state.update { it.copy(loading = true) }
            // Uses the code captured before launch; any thrown error empties the code so it can be
            // retyped.
            runCatching { flow.verify(current.code) }
                .onSuccess { isNewUser ->
                    _state.update { it.copy(loading = false) }
                    _events.send(OtpEvent.Verified(flow.purpose, isNewUser))
                }
                .onFailure { error ->
                    _state.update { it.copy(loading = false, code = "", errorRes = AuthFlow.errorRes(error)) }
                }
        }
    }

    fun resend() {
        // Guarded only by resending, independent of the verify loading flag.
        if (_state.value.resending) return
        viewModelScope.launch {
            _state.update { it.copy(resending = true) }
            runCatching { flow.resend() }
                .onSuccess {
                    // A new code was sent, so the typed one and the last error are discarded.
                    _state.update { it.copy(resending = false, code = "", errorRes = null) }
                    _events.send(OtpEvent.Resent)
                }
                .onFailure { error ->
                    _state.update { it.copy(resending = false, errorRes = AuthFlow.errorRes(error)) }
                }
        }
    }
}
