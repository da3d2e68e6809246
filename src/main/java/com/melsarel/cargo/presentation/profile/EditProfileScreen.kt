/*
 * Renders a profile edit form from the view model's state and sends each text edit back to that
 * view model's change handlers. The loading field of the state decides what shows under the top
 * bar: a loader, a not-found panel, an offline or error panel whose retry calls load, or the
 * scrollable form. Saving is started by the button and finishes through a separate event stream: a
 * Saved event shows a snackbar and then calls onSaved. The phone number is read-only here, and
 * changing it is handed to the onChangePhone callback. The save error and the saving flag sit on
 * the outer state, beside the loaded form data rather than inside it.
 */
package com.melsarel.cargo.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.GhostButton
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.OutlineChip
import com.melsarel.cargo.core.ui.components.SectionCaps
import com.melsarel.cargo.core.ui.components.WashField
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors

/**
 * Profile editing screen: account and pickup details plus an entry into the
 * separate phone-change flow.
 *
 *  - Personal details (WashFields): first + last name, email.
 *  - Pickup details (WashFields): city + delivery address.
 *  - Phone row with a verified OutlineChip and a [GhostButton] that triggers
 *    [onChangePhone].
 *  - Save via [InkButton]; on success a confirmation snackbar, then [onSaved].
 *
 * The loaded form is exposed as a [UiState] covering loading / empty /
 * error / offline / success.
 */
@Composable
fun EditProfileScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    onChangePhone: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: EditProfileViewModel = hiltViewModel(),
) {
    // Every new state value recomposes the screen, and collection pauses while the lifecycle is
    // below STARTED, so updates made in the background show when the screen returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current

    // One-shot "saved" feedback: snackbar + leave the screen.
    val savedMsg = stringResource(R.string.profile_saved)
    // Keyed on Unit, this collector starts once when the screen enters composition and is
    // cancelled when it leaves, so recompositions do not start duplicate collectors. The message
    // is resolved above because stringResource cannot be called inside the coroutine.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                EditProfileEvent.Saved -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out, so
                    // onSaved runs only after that, and the next event is not handled until then.
                    snackbarHostState.showSnackbar(savedMsg)
                    onSaved()
                }
            }
        }
    }

    Column(
        Modifier.fillMaxSize().background(colors.ground),
    ) {
        BrandTopBar(
            title = stringResource(R.string.profile_edit_title),
            showBack = true,
            onBack = onBack,
        )

        // Binding the value to content lets the Error and Success branches smart-cast and read
        // messageRes and data.
        when (val content = state.loading) {
            UiState.Loading -> LoadingState()
            // An empty result is shown as not-found with retry turned off, so there is no way to
            // reload from this panel.
            UiState.Empty -> ErrorState(
                title = stringResource(R.string.error_not_found),
                canRetry = false,
            )
            // Offline gets its own title and subtitle, and retry calls load again in the same way
            // as a retryable error.
            UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = viewModel::load,
            )
            is UiState.Error -> ErrorState(
                message = stringResource(content.messageRes),
                canRetry = content.canRetry,
                onRetry = viewModel::load,
            )
            is UiState.Success -> {
                // Every field below reads from this loaded data, and each edit goes through the
                // matching view model handler, so typed text appears only once the new state comes
                // back.
                val data = content.data
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 28.dp),
                ) {
                    // ---- Personal details ----
                    SectionCaps(stringResource(R.string.profile_section_personal))
                    // The name error is only shown under the first-name field, because the
                    // last-name field has no error slot.
                    WashField(
                        value = data.firstName,
                        onValueChange = viewModel::onFirstNameChange,
                        label = stringResource(R.string.auth_field_first_name_label),
                        error = data.nameErrorRes?.let { stringResource(it) },
                    )
                    Spacer(Modifier.height(12.dp))
                    WashField(
                        value = data.lastName,
                        onValueChange = viewModel::onLastNameChange,
                        label = stringResource(R.string.auth_field_last_name_label),
                    )
                    Spacer(Modifier.height(12.dp))
                    // The email keyboard type only changes the on-screen keyboard. Validation
                    // comes back as emailErrorRes from the state.
                    WashField(
                        value = data.email,
                        onValueChange = viewModel::onEmailChange,
                        label = stringResource(R.string.contact_email),
                        keyboardType = KeyboardType.Email,
                        error = data.emailErrorRes?.let { stringResource(it) },
                    )

                    // ---- Pickup details ----
                    SectionCaps(stringResource(R.string.profile_section_pickup))
                    WashField(
                        value = data.city,
                        onValueChange = viewModel::onCityChange,
                        label = stringResource(R.string.profile_field_city),
                    )
                    Spacer(Modifier.height(12.dp))
                    // The address field can wrap onto several lines. The other fields keep the
                    // WashField default.
                    WashField(
                        value = data.address,
                        onValueChange = viewModel::onAddressChange,
                        label = stringResource(R.string.profile_field_address),
                        singleLine = false,
                    )

                    // ---- Phone row + change-phone entry ----
                    SectionCaps(stringResource(R.string.contact_phone))
                    InkCard(padding = 12.dp) {
                        Column {
                            Row(
                                Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(
                                    Icons.Outlined.Phone,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = InkGold.blue,
                                )
                                Spacer(Modifier.width(10.dp))
                                // ifBlank shows the unknown placeholder when the phone is empty or
                                // only whitespace. The weight makes the text fill the row so the
                                // chip stays at the end.
                                Text(
                                    data.phone.ifBlank { stringResource(R.string.cargo_unknown) },
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        fontWeight = FontWeight.SemiBold,
                                    ),
                                    color = colors.ink,
                                    modifier = Modifier.weight(1f),
                                )
                                // Verified badge in the green state.
                                if (data.phoneVerified) {
                                    // The chip only appears when phoneVerified is true, and an
                                    // unverified phone shows no badge.
                                    OutlineChip(text = stringResource(R.string.profile_phone_verified), color = colors.greenText)
                                }
                            }
                            Spacer(Modifier.height(10.dp))
                            // Phone changes go through a separate flow.
                            GhostButton(
                                text = stringResource(R.string.profile_change_phone),
                                onClick = onChangePhone,
                                verticalPadding = 10.dp,
                            )
                        }
                    }

                    // The save error comes from the outer state, not from data. It shows above the
                    // save button only while the form is loaded, and nothing is drawn when it is
                    // null.
                    state.saveErrorRes?.let { err ->
                        Spacer(Modifier.height(12.dp))
                        Text(
                            stringResource(err),
                            style = MaterialTheme.typography.bodyMedium,
                            color = colors.redText,
                        )
                    }

                    Spacer(Modifier.height(22.dp))

                    // The saving flag from the state drives the button's loading look. A click
                    // calls save, and a successful result comes back only through the Saved event
                    // collected above, not through this callback.
                    InkButton(
                        text = stringResource(R.string.action_save),
                        loading = state.saving,
                        onClick = viewModel::save,
                    )
                }
            }
        }
    }
}
