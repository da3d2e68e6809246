/*
 * Holds the phone-entry screen's state and asks AuthFlow to send a code for the given OtpPurpose.
 * Before any request it rejects numbers with fewer than eight digits. Typing clears any error.
 * While the request runs, loading is on. A failure becomes a string resource through
 * AuthFlow.errorRes, and a success emits once on codeSent.
 */
package com.melsarel.cargo.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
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

@HiltViewModel
class PhoneEntryViewModel @Inject constructor(
    private val flow: AuthFlow,
) : ViewModel() {

    private val _state = MutableStateFlow(PhoneEntryState())
    val state: StateFlow<PhoneEntryState> = _state.asStateFlow()

    /**
     * Buffered, so a success sent while nothing collects is kept until the screen collects
     * codeSent.
     */
    private val _codeSent = Channel<Unit>(Channel.BUFFERED)
    val codeSent: Flow<Unit> = _codeSent.receiveAsFlow()

    fun onPhoneChange(v: String) = _state.update { it.copy(phone = v, errorRes = null) }

    fun submit(purpose: OtpPurpose) {
        val s = _state.value
        if (s.loading) return
        // Only digits count, so "+1 (555) 12" has 6 digits and is rejected, while spaces and
        // symbols are ignored.
        if (s.phone.count { it.isDigit() } < 8) {
            _state.update { it.copy(errorRes = R.string.auth_error_phone_invalid) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(loading = true, errorRes = null) }
            // Sends the phone captured before launch, not any later edit.
            runCatching { flow.start(purpose, s.phone) }
                .onFailure { e -> _state.update { it.copy(loading = false, errorRes = AuthFlow.errorRes(e)) } }
                .onSuccess { _state.update { it.copy(loading = false) }; _codeSent.send(Unit) }
        }
    }
}
