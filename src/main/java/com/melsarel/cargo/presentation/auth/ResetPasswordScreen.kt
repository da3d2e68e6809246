/*
 * Renders the new-password form. Both entries and the mismatch flag are held in this composable,
 * and only a matching pair reaches viewModel.save. The ViewModel answers through state (loading,
 * errorRes) and through the saved flow, which ResetSavedCollector handles together with onSaved.
 * The screen has no top bar or back arrow.
 */
package com.melsarel.cargo.presentation.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LockReset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.WashField
import com.melsarel.cargo.core.ui.theme.LocalYcColors

/**
 * New password after a recovery code: entered twice, saved through the ViewModel, then [onSaved];
 * "later" leaves through [onToLogin].
 */
@Composable
fun ResetPasswordScreen(
    onSaved: () -> Unit,
    onToLogin: () -> Unit,
    viewModel: ResetPasswordViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current
    // The ViewModel keeps no fields, so both entries and their mismatch live here.
    var password by rememberSaveable { mutableStateOf("") }
    var repeat by rememberSaveable { mutableStateOf("") }
    // Set only when a save attempt finds the entries different. Any edit to either field clears
    // it, so the error never outlives the input it judged.
    var mismatch by rememberSaveable { mutableStateOf(false) }

    // Collected once while the screen is composed; leaving the screen cancels the collection.
    LaunchedEffect(Unit) { viewModel.saved.collect(ResetSavedCollector(onSaved)) }

    Column(
        Modifier.fillMaxSize().background(colors.ground).verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 28.dp),
    ) {
        AuthMark(icon = Icons.Outlined.LockReset)
        Spacer(Modifier.height(22.dp))
        Text(stringResource(R.string.auth_reset_title), color = colors.ink, style = MaterialTheme.typography.displayMedium)
        Spacer(Modifier.height(7.dp))
        Text(stringResource(R.string.auth_reset_sub_v2), color = colors.ink2, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(26.dp))
        // Editing clears mismatch, so the error on the repeat field goes away as soon as either
        // entry changes.
        WashField(
            value = password,
            onValueChange = { password = it; mismatch = false },
            label = stringResource(R.string.auth_field_new_password_label),
            keyboardType = KeyboardType.Password,
            masked = true,
        )
        Spacer(Modifier.height(6.dp))
        // Only a hint: this screen itself checks nothing but the equality of the two entries.
        Text(stringResource(R.string.auth_password_req_min), color = colors.ink3, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(14.dp))
        WashField(
            value = repeat,
            onValueChange = { repeat = it; mismatch = false },
            label = stringResource(R.string.auth_field_password_repeat),
            keyboardType = KeyboardType.Password,
            masked = true,
            error = if (mismatch) stringResource(R.string.auth_error_password_mismatch) else null,
        )
        // Errors from the ViewModel show here, apart from the mismatch error, which sits on the
        // repeat field.
        state.errorRes?.let { err ->
            Spacer(Modifier.height(12.dp))
            Text(stringResource(err), color = colors.redText, style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(22.dp))
        // The check is exact string equality. Example: "abc1" against "abc" sets mismatch and
        // sends nothing; only equal entries call save. The fields stay editable while loading.
        InkButton(
            text = stringResource(R.string.auth_action_save_password),
            onClick = { if (password != repeat) mismatch = true else viewModel.save(password) },
            loading = state.loading,
        )
        Spacer(Modifier.height(12.dp))
        // clickable comes before padding, so the tap area includes the 12 dp around the text.
        Text(
            text = stringResource(R.string.auth_reset_later),
            modifier = Modifier.align(Alignment.CenterHorizontally).clickable(onClick = onToLogin).padding(12.dp),
            color = colors.ink2,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}
