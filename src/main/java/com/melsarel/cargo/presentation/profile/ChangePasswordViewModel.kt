/*
 * Drives the change-password form. Text edits update one state flow and clear the matching errors,
 * and submit validates locally before calling the auth repository in the view model scope. The
 * saving flag makes submit ignore further calls while a request runs. Success clears the flag and
 * emits a one-off Changed event on a buffered channel. Failures map the HTTP status to a field
 * error or a general error resource.
 */
package com.melsarel.cargo.presentation.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
import com.melsarel.cargo.core.auth.AuthRepository
import com.melsarel.cargo.core.utils.ErrorMapper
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
class ChangePasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ChangePasswordState())
    val state: StateFlow<ChangePasswordState> = _state.asStateFlow()

    /**
     * Buffered, so trySend on success can queue the event without suspending; receiveAsFlow hands
     * each event to a single collector once.
     */
    private val _events = Channel<ChangePasswordEvent>(Channel.BUFFERED)
    val events: Flow<ChangePasswordEvent> = _events.receiveAsFlow()

    /**
     * Each edit clears its own field error and the general error, so stale messages disappear as
     * the user types.
     */
    fun onOldChange(v: String) = _state.update {
        it.copy(oldPassword = v, oldErrorRes = null, generalErrorRes = null)
    }

    fun onNewChange(v: String) = _state.update {
        it.copy(newPassword = v, newErrorRes = null, generalErrorRes = null)
    }

    fun onConfirmChange(v: String) = _state.update {
        it.copy(confirmPassword = v, confirmErrorRes = null, generalErrorRes = null)
    }

    fun submit() {
        val s = _state.value
        // Ignores repeat submits while a request is in flight.
        if (s.saving) return
        // The minimum length is 6: "abc12" (5 chars) gets the too-short error. The mismatch check
        // runs independently, so both errors can appear together.
        val newErrorRes = if (s.newPassword.length < 6) R.string.change_password_too_short else null
        val confirmError = if (s.newPassword == s.confirmPassword) {
            null
        } else {
            R.string.auth_register_password_mismatch
        }
        if (newErrorRes != null || confirmError != null) {
            // Only the failed checks set an error; other fields keep their current errors
            _state.update {
                s.copy(
                    newErrorRes = newErrorRes ?: s.newErrorRes,
                    confirmErrorRes = confirmError ?: s.confirmErrorRes,
                )
            }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(saving = true, generalErrorRes = null) }
            runCatching {
                // A blank old password is sent as null rather than as an empty string.
                authRepository.changePassword(
                    currentPassword = s.oldPassword.takeIf { it.isNotBlank() },
                    newPassword = s.newPassword,
                )
            }.onSuccess {
                _state.update { it.copy(saving = false) }
                _events.trySend(ChangePasswordEvent.Changed)
            }.onFailure { e ->
                _state.update {
                    val code = ErrorMapper.httpCode(e)
                    // 400 is read as a wrong current password and shown on that field, and 401–403
                    // become a general unauthorized message. Anything else, including a null code,
                    // goes to ErrorMapper with change_password_failed as the default resource.
                    if (code == 400) {
                        it.copy(
                            saving = false,
                            oldErrorRes = R.string.change_password_wrong_old,
                        )
                    } else if (code != null && code in 401..403) {
                        it.copy(saving = false, generalErrorRes = R.string.error_unauthorized)
                    } else {
                        it.copy(
                            saving = false,
                            generalErrorRes = ErrorMapper.messageRes(e, R.string.change_password_failed),
                        )
                    }
                }
            }
        }
    }
}
