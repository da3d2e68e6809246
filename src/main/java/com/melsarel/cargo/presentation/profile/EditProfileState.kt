/*
 * Combines the form's load status, starting at UiState.Loading, with a saving flag and an optional
 * save-error resource.
 */
package com.melsarel.cargo.presentation.profile

import androidx.annotation.StringRes
import com.melsarel.cargo.core.ui.state.UiState

data class EditProfileState(
    val loading: UiState<EditProfileForm> = UiState.Loading,
    val saving: Boolean = false,
    @StringRes val saveErrorRes: Int? = null
)
