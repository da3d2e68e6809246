/*
 * Renders the phone step and picks its icon, title and subtitle from purpose. The typed phone goes
 * through onPhoneChange into state. The send button calls submit with the same purpose, and
 * loading and errorRes come back in state. A sent code arrives on the codeSent flow and is handed
 * to CodeSentCollector together with onNext.
 */
package com.melsarel.cargo.presentation.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LockReset
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.WashField
import com.melsarel.cargo.core.ui.theme.LocalYcColors

/**
 * Phone step of the SMS login, password recovery and phone confirmation flows: the code is
 * requested for [purpose], then [onNext] opens the OTP screen. No back arrow when [onBack] is
 * null; [onLogin] adds the "remembered the password" link.
 */
@Composable
fun PhoneEntryScreen(
    purpose: OtpPurpose,
    onBack: (() -> Unit)?,
    onNext: () -> Unit,
    onLogin: (() -> Unit)? = null,
    viewModel: PhoneEntryViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current

    // Started once and kept for as long as the screen is composed, so recompositions don't add a
    // second collector; leaving the screen cancels it.
    LaunchedEffect(Unit) { viewModel.codeSent.collect(CodeSentCollector(onNext)) }

    // An exhaustive when used as a value with no else branch, so a new OtpPurpose case won't
    // compile until it gets texts here. Register reuses the SMS-login icon and texts.
    val (icon, titleRes, subRes) = when (purpose) {
        OtpPurpose.Recover -> Triple(Icons.Outlined.LockReset, R.string.auth_forgot_title_v2, R.string.auth_forgot_sub_v2)
        OtpPurpose.ConfirmPhone ->
            Triple(Icons.Outlined.PhoneAndroid, R.string.auth_confirm_phone_title, R.string.auth_confirm_phone_sub)
        OtpPurpose.SmsLogin, OtpPurpose.Register ->
            Triple(Icons.Outlined.Sms, R.string.auth_sms_login_title, R.string.auth_sms_login_sub)
    }

    Column(
        Modifier.fillMaxSize().background(colors.ground).verticalScroll(rememberScrollState())
            .padding(bottom = 28.dp),
    ) {
        // With no onBack there is no top bar; a 28 dp spacer takes its place above the content.
        if (onBack != null) {
            BrandTopBar(title = "", showBack = true, onBack = onBack)
        } else {
            Spacer(Modifier.height(28.dp))
        }
        Column(Modifier.padding(horizontal = 20.dp)) {
            AuthMark(icon = icon)
            Spacer(Modifier.height(22.dp))
            Text(stringResource(titleRes), color = colors.ink, style = MaterialTheme.typography.displayMedium)
            Spacer(Modifier.height(7.dp))
            Text(stringResource(subRes), color = colors.ink2, style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.height(26.dp))
            // errorRes is turned into text here and shown as the field's error; when it is null,
            // the field shows no error.
            WashField(
                value = state.phone,
                onValueChange = viewModel::onPhoneChange,
                label = stringResource(R.string.auth_field_phone_label),
                placeholder = stringResource(R.string.auth_field_phone_placeholder),
                keyboardType = KeyboardType.Phone,
                error = state.errorRes?.let { stringResource(it) },
            )
            Spacer(Modifier.height(22.dp))
            // purpose is passed with every submit call. The button stays enabled whatever the
            // phone holds and shows progress while state.loading is true.
            InkButton(
                text = stringResource(R.string.auth_action_send_code),
                onClick = { viewModel.submit(purpose) },
                loading = state.loading,
            )
            // This row appears only when onLogin is given, and its link calls onLogin.
            if (onLogin != null) {
                Spacer(Modifier.height(20.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    Text(stringResource(R.string.auth_forgot_remembered) + " ", color = colors.ink2, style = MaterialTheme.typography.bodyLarge)
                    Text(
                        text = stringResource(R.string.auth_action_login),
                        modifier = Modifier.clickable(onClick = onLogin),
                        color = colors.ink,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                    )
                }
            }
        }
    }
}
