/*
 * Renders the password sign-in form, passes its inputs and the submit action to LoginViewModel,
 * and receives sign-in outcomes back as one-shot events. Field values, password visibility, the
 * loading flag and an optional error string resource are all read from the view model's state
 * flow. Edits, the visibility toggle and submit call view model methods directly. Moving to SMS
 * login, password recovery or registration is left to the caller's lambdas. A single long-lived
 * collector maps view model events onto the success or phone-confirmation callbacks, so the screen
 * itself never navigates.
 */
package com.melsarel.cargo.presentation.auth.login

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.GhostButton
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.WashField
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.presentation.auth.AuthMark

/**
 * The five lambdas are navigation hooks supplied by the host. viewModel defaults to a
 * Hilt-provided instance scoped to the current ViewModelStoreOwner, and a caller can pass its own
 * instance instead.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNeedPhoneConfirmation: () -> Unit,
    onLoginWithSms: () -> Unit,
    onForgotPassword: () -> Unit,
    onRegister: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. Each field read from state below
    // recomposes the parts of the form that use it when it changes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current
    val context = LocalContext.current

    // Keying on Unit starts the collector once, when the screen enters composition, and cancels it
    // when the screen leaves. Later recompositions do not restart it, so each event reaches a
    // callback at most once per collection.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                LoginEvent.NavigateHome -> onLoginSuccess()
                LoginEvent.NavigatePhoneConfirmation -> onNeedPhoneConfirmation()
            }
        }
    }

    // verticalScroll comes before the padding, so the padding scrolls along with the content and
    // the whole form stays reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.ground)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(top = 28.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AuthMark()

        Spacer(Modifier.height(22.dp))
        Text(
            text = stringResource(R.string.auth_login_title),
            color = colors.ink,
            style = MaterialTheme.typography.displayMedium.copy(fontSize = 30.sp, letterSpacing = (-1).sp),
        )
        Spacer(Modifier.height(7.dp))
        Text(
            text = stringResource(R.string.auth_login_sub_v2),
            color = colors.ink2,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(26.dp))
        // The field shows state.phone, so a keystroke appears only after onPhoneChange has written
        // it back into state. It is labelled as a login and uses a plain-text keyboard, so the
        // input is not limited to digits.
        WashField(
            value = state.phone,
            onValueChange = viewModel::onPhoneChange,
            label = stringResource(R.string.auth_field_login_label),
            placeholder = stringResource(R.string.auth_field_login_placeholder),
            keyboardType = KeyboardType.Text,
        )
        Spacer(Modifier.height(14.dp))
        // masked is the inverse of passwordVisible. The icon shows VisibilityOff while the text is
        // visible and Visibility while it is masked, and tapping it calls togglePassword. With a
        // null contentDescription, the toggle has no spoken label.
        WashField(
            value = state.password,
            onValueChange = viewModel::onPasswordChange,
            label = stringResource(R.string.auth_field_password_label),
            keyboardType = KeyboardType.Password,
            masked = !state.passwordVisible,
            trailingIcon = {
                Icon(
                    imageVector = if (state.passwordVisible) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                    contentDescription = null,
                    modifier = Modifier
                        .size(19.dp)
                        .clickable(onClick = viewModel::togglePassword),
                    tint = colors.ink3,
                )
            },
        )
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.auth_forgot_password),
                modifier = Modifier.clickable(onClick = onForgotPassword),
                color = colors.goldText,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
            )
        }
        // The spacer and error text are composed only while errorRes is non-null. errorRes is a
        // string resource id that is resolved here, so the view model never needs a Context to
        // produce messages.
        state.errorRes?.let { errorRes ->
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(errorRes),
                color = colors.redText,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(Modifier.height(22.dp))
        // submit takes no arguments, so the view model works from the phone and password already
        // held in its state. loading is passed through so InkButton can reflect a request in
        // progress.
        InkButton(
            text = stringResource(R.string.auth_action_login),
            onClick = viewModel::submit,
            loading = state.loading,
        )
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This box and its twin after the label get equal weight, so they split the remaining
            // width evenly and draw a 1 dp rule on each side of the uppercased "or" text.
            Box(Modifier.weight(1f).height(1.dp).background(colors.hair))
            Text(
                text = stringResource(R.string.auth_divider_or).uppercase(),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = colors.ink3,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.8.sp),
            )
            Box(Modifier.weight(1f).height(1.dp).background(colors.hair))
        }
        Spacer(Modifier.height(14.dp))
        GhostButton(
            text = stringResource(R.string.auth_action_sms_login),
            onClick = onLoginWithSms,
            icon = {
                Icon(
                    imageVector = Icons.Outlined.Sms,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.ink,
                )
            },
        )
        Spacer(Modifier.height(26.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The space is appended in code, so the prompt and the register link read as one
            // sentence whatever the resource contains.
            Text(
                text = stringResource(R.string.auth_no_account) + " ",
                color = colors.ink2,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.auth_action_register),
                modifier = Modifier.clickable(onClick = onRegister),
                color = colors.ink,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
            )
        }
        Spacer(Modifier.height(18.dp))
        // The privacy policy opens through an implicit ACTION_VIEW intent started from the
        // composition's context. clickable is applied before the padding, so the 12 dp of vertical
        // padding is part of the tap target.
        Text(
            text = stringResource(R.string.privacy_policy),
            modifier = Modifier
                .clickable {
                    // Failures such as a missing browser are ignored
                    runCatching {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://shipping-app.example/privacy.html"),
                            ),
                        )
                    }
                }
                .padding(vertical = 12.dp),
            color = colors.goldText,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
