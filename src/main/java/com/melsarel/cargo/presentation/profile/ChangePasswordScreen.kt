/*
 * Renders the change-password form, taking the three field values, their error resource ids, a
 * general error and a saving flag from ChangePasswordViewModel's state, and passing each edit and
 * the save click back to it. Success is not read from that state. It arrives as a one-off event
 * that shows a snackbar and then calls onSaved. Cancel calls onBack and is disabled while a save
 * is running.
 */
package com.melsarel.cargo.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.GhostButton
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.MdField

@Composable
fun ChangePasswordScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: ChangePasswordViewModel = hiltViewModel(),
) {
    // With the lifecycle-aware collector, state updates are collected only while the screen's
    // lifecycle is at least STARTED, and each new value recomposes the form.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // The message is resolved here in composition because stringResource is composable and cannot
    // be called from inside the LaunchedEffect coroutine below.
    val successMsg = stringResource(R.string.change_password_success)

    // Keyed on Unit, this collector starts once when the screen enters composition and is
    // cancelled when it leaves. It is not restarted on recomposition, so it keeps the
    // snackbarHostState and onSaved captured at the first composition.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                ChangePasswordEvent.Changed -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out, so
                    // onSaved runs only after the message has gone, and later events wait
                    // meanwhile.
                    snackbarHostState.showSnackbar(successMsg)
                    onSaved()
                }
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        BrandTopBar(stringResource(R.string.profile_change_password), showBack = true, onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A null error id shows no error. A non-null id is turned into text only at this
            // point, so the state holds resource ids rather than strings.
            MdField(
                value = uiState.oldPassword,
                onValueChange = viewModel::onOldChange,
                label = stringResource(R.string.change_password_current).uppercase(),
                leadingIcon = Icons.Outlined.Lock,
                isPassword = true,
                error = uiState.oldErrorRes?.let { stringResource(it) },
            )
            MdField(
                value = uiState.newPassword,
                onValueChange = viewModel::onNewChange,
                label = stringResource(R.string.auth_field_new_password),
                leadingIcon = Icons.Outlined.Lock,
                isPassword = true,
                error = uiState.newErrorRes?.let { stringResource(it) },
            )
            MdField(
                value = uiState.confirmPassword,
                onValueChange = viewModel::onConfirmChange,
                label = stringResource(R.string.auth_field_password_confirm),
                leadingIcon = Icons.Outlined.Lock,
                isPassword = true,
                error = uiState.confirmErrorRes?.let { stringResource(it) },
            )
            // This message is not tied to any one field and takes up layout space only when its id
            // is non-null.
            uiState.generalErrorRes?.let {
                Text(
                    stringResource(it), modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(Modifier.height(4.dp))
            // The same saving flag drives this button's loading look and disables Cancel, so both
            // buttons change together when a save starts or ends.
            InkButton(
                text = stringResource(R.string.auth_action_save_password),
                onClick = viewModel::submit, loading = uiState.saving,
            )
            // While saving is true, this button cannot trigger onBack. The top bar's back action
            // is passed onBack without that check.
            GhostButton(
                text = stringResource(R.string.action_cancel),
                onClick = onBack, enabled = !uiState.saving,
            )
        }
    }
}
