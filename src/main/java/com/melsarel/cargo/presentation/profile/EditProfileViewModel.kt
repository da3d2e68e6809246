/*
 * Loads the caller's profile into an editable form held in a state flow, applies field edits to
 * it, validates on save and sends the repository only the trimmed fields that differ from what was
 * loaded. load runs from init and stores the seeded form in initialForm, which save diffs against,
 * so save does nothing until a load has succeeded. Results reach the UI in two ways: state carries
 * loading, saving and error resources, and a channel carries one-shot Saved events.
 */
package com.melsarel.cargo.presentation.profile

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.core.utils.apiErrorCode
import com.melsarel.cargo.domain.model.ClientProfile
import com.melsarel.cargo.domain.model.ProfileUpdate
import com.melsarel.cargo.domain.repository.ProfileRepository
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
class EditProfileViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    /**
     * The form exists only inside loading as UiState.Success, so edits and save are ignored while
     * loading or after a failed load.
     */
    private val _state = MutableStateFlow(EditProfileState())
    val state: StateFlow<EditProfileState> = _state.asStateFlow()

    /**
     * Each event goes to one collector and is not replayed, unlike state; the buffer lets send
     * return without waiting for a collector.
     */
    private val _events = Channel<EditProfileEvent>(Channel.BUFFERED)
    val events: Flow<EditProfileEvent> = _events.receiveAsFlow()

    // Seeded server values: Save diff'i bununla hesaplanır.
    private var initialForm: EditProfileForm? = null

    init {
        load()
    }

    /**
     * Can be called again, for example to retry; a successful reload replaces both the shown form
     * and initialForm, which drops unsaved edits.
     */
    fun load() {
        viewModelScope.launch {
            _state.update { it.copy(loading = UiState.Loading, saveErrorRes = null) }
            runCatching { profileRepository.getMyProfile() }
                .onSuccess { profile ->
                    val form = profile.toForm()
                    initialForm = form
                    _state.update { it.copy(loading = UiState.Success(form)) }
                }
                .onFailure { error ->
                    _state.update { it.copy(loading = ErrorMapper.toUiState(error)) }
                }
        }
    }

    /**
     * Editing a field clears that field's own validation error, and updateForm also clears any
     * save error.
     */
    fun onFirstNameChange(v: String) = updateForm { it.copy(firstName = v, nameErrorRes = null) }
    fun onLastNameChange(v: String) = updateForm { it.copy(lastName = v) }
    fun onEmailChange(v: String) = updateForm { it.copy(email = v, emailErrorRes = null) }
    fun onCityChange(v: String) = updateForm { it.copy(city = v) }
    fun onAddressChange(v: String) = updateForm { it.copy(address = v) }

    fun save() {
        val current = _state.value
        // Ignores a tap while a request is in flight.
        if (current.saving) return
        val form = (current.loading as? UiState.Success)?.data ?: return
        val initial = initialForm ?: return

        // Client-side validation; hata varsa gönderim yapılmaz.
        val firstNameErr = if (form.firstName.isBlank()) R.string.auth_error_name_required else null
        val emailValue = form.email.trim()
        val emailErr = if (emailValue.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) {
            R.string.profile_error_email
        } else null

        // Both errors are set together so the user sees every failing field at once.
        if (firstNameErr != null || emailErr != null) {
            updateForm { it.copy(nameErrorRes = firstNameErr, emailErrorRes = emailErr) }
            return
        }

        // Diff-patch: yalnız değişen alanlar.
        val update = ProfileUpdate(
            firstName = changedOrNull(form.firstName, initial.firstName),
            lastName = changedOrNull(form.lastName, initial.lastName),
            email = changedOrNull(form.email, initial.email),
            city = changedOrNull(form.city, initial.city),
            address = changedOrNull(form.address, initial.address),
        )

        if (!update.hasAnyChange()) {
            // Değişiklik yok → sunucu çağrısı yok; başarı gibi geri dön.
            viewModelScope.launch { _events.send(EditProfileEvent.Saved) }
            return
        }

        // The flag and error are set inside the coroutine, with the request.
        viewModelScope.launch {
            _state.update { it.copy(saving = true, saveErrorRes = null) }
            runCatching { profileRepository.updateProfile(update) }
                .onSuccess {
                    _state.update { it.copy(saving = false) }
                    _events.send(EditProfileEvent.Saved)
                }
                .onFailure { error ->
                    val errorRes = if (error.apiErrorCode() == "USER_ALREADY_EXISTS") {
                        R.string.profile_error_email_taken
                    } else {
                        ErrorMapper.messageRes(error)
                    }
                    _state.update { it.copy(saving = false, saveErrorRes = errorRes) }
                }
        }
    }

    /**
     * Both sides are trimmed before comparing: " Ali " against "Ali" gives null, and "" against
     * "Ali" gives "", so clearing a field is sent as an empty string.
     */
    private fun changedOrNull(value: String, initial: String): String? {
        val trimmed = value.trim()
        return if (trimmed != initial.trim()) trimmed else null
    }

    /**
     * If the form is not loaded, the state is returned unchanged.
     */
    private inline fun updateForm(transform: (EditProfileForm) -> EditProfileForm) {
        _state.update { st ->
            val form = (st.loading as? UiState.Success)?.data ?: return@update st
            st.copy(loading = UiState.Success(transform(form)), saveErrorRes = null)
        }
    }
}

/**
 * Nulls become empty strings so every form field is non-null; phone and phoneVerified are copied
 * but have no change handler here and are not diffed.
 */
internal fun ClientProfile.toForm() = EditProfileForm(
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    email = email.orEmpty(),
    city = city.orEmpty(),
    address = address.orEmpty(),
    phone = phone.orEmpty(),
    phoneVerified = phoneVerified,
)
