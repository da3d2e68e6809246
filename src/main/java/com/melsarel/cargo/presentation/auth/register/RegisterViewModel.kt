/*
 * Drives the registration form: each change handler copies an edit into one state flow and clears
 * the errors that edit could fix, and submit validates a snapshot of that state. When the first
 * name, phone and terms checks all pass, it marks the state loading and passes the trimmed names
 * and phone to AuthFlow to send a code. On success it emits CodeSent through a one-shot event
 * channel; a failure becomes a form error instead.
 */
package com.melsarel.cargo.presentation.auth.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
import com.melsarel.cargo.presentation.auth.AuthFlow
import com.melsarel.cargo.presentation.auth.OtpPurpose
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val flow: AuthFlow,
) : ViewModel() {

    private val _state = MutableStateFlow(RegisterUiState())
    val state: StateFlow<RegisterUiState> = _state.asStateFlow()

    /**
     * Buffered so CodeSent is held if no collector is active; receiveAsFlow hands each event to
     * just one collector.
     */
    private val _events = Channel<RegisterEvent>(Channel.BUFFERED)
    val events: Flow<RegisterEvent> = _events.receiveAsFlow()

    fun onFirstNameChange(v: String) =
        _state.update { it.copy(firstName = v, nameErrorRes = null, formErrorRes = null) }
    fun onLastNameChange(v: String) = _state.update { it.copy(lastName = v, formErrorRes = null) }
    fun onPhoneChange(v: String) =
        _state.update { it.copy(phone = v, phoneErrorRes = null, formErrorRes = null) }
    fun toggleTerms() =
        _state.update { it.copy(termsAccepted = !it.termsAccepted, formErrorRes = null) }

    fun submit() {
        val s = _state.value
        // Ignores a repeat submit while a code request is in flight.
        if (s.loading) return

        val nameError = if (s.firstName.isBlank()) R.string.auth_error_name_required else null
        // Only digits are counted, so "+1 234-5678" has 8 and passes while "555-1234" has 7 and
        // fails.
        val phoneError =
            if (s.phone.count { it.isDigit() } < 8) R.string.auth_error_phone_invalid else null
        val termsError = if (!s.termsAccepted) R.string.auth_error_terms_required else null

        // All three error fields are overwritten together, so an error that is now fixed is
        // cleared too.
        if (nameError != null || phoneError != null || termsError != null) {
            _state.update {
                it.copy(nameErrorRes = nameError, phoneErrorRes = phoneError, formErrorRes = termsError)
            }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(loading = true, formErrorRes = null) }
            // The registration data is handed straight to the OTP flow.
            flow.runCatching {
                // Uses the snapshot s, so edits made while loading are not sent; a blank surname
                // is sent as null.
                start(
                    OtpPurpose.Register,
                    s.phone,
                    s.firstName.trim(),
                    s.lastName.trim().ifBlank { null },
                )
            }.onFailure { e ->
                _state.update { it.copy(loading = false, formErrorRes = AuthFlow.errorRes(e)) }
                return@launch
            }
            _state.update { it.copy(loading = false) }
            _events.send(RegisterEvent.CodeSent)
        }
    }
}
