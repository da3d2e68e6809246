/*
 * Renders a registration form whose values, error resource ids and loading flag all come from
 * RegisterViewModel's state, and sends each edit, the terms toggle and the submit press back to
 * the view model's handlers. The screen holds no form state of its own. Navigation after a
 * successful send arrives as a one-off event on the view model's events flow, which a
 * LaunchedEffect collects. Back and login navigation call the caller's lambdas directly.
 * InkCheckbox draws the agreement box shown in the terms row.
 */
package com.melsarel.cargo.presentation.auth.register

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.WashField
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors

@Composable
fun RegisterScreen(
    onBack: () -> Unit,
    onCodeSent: () -> Unit,
    onNavigateToLogin: () -> Unit,
    viewModel: RegisterViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, so state updates that arrive
    // while the screen is stopped are not drawn until it starts again.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current

    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves, not on each recomposition. The onCodeSent it calls is the lambda
    // captured at that first composition.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                RegisterEvent.CodeSent -> onCodeSent()
            }
        }
    }

    // verticalScroll comes before padding, so the 28dp bottom padding sits inside the scrolled
    // content as trailing space rather than shrinking the visible viewport.
    Column(
        Modifier.fillMaxSize().background(colors.ground).verticalScroll(rememberScrollState())
            .padding(bottom = 28.dp),
    ) {
        // The empty title leaves the bar showing only the back control.
        BrandTopBar(title = "", showBack = true, onBack = onBack)
        Column(Modifier.padding(horizontal = 20.dp)) {
            Text(stringResource(R.string.auth_register_title_v2), color = colors.ink, style = MaterialTheme.typography.displayMedium)
            Spacer(Modifier.height(6.dp))
            Text(stringResource(R.string.auth_register_step), color = colors.ink2, style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium))
            Spacer(Modifier.height(16.dp))
            // Step indicator: 2 colour-only segments.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both segments have weight 1f, so each takes half of the row width minus the 5dp
                // gap. The gold first segment marks step one of two.
                Box(
                    Modifier.weight(1f).height(3.dp).clip(RoundedCornerShape(2.dp)).background(InkGold.gold),
                )
                // The second segment uses the unfilled hairStrong colour.
                Box(
                    Modifier.weight(1f).height(3.dp).clip(RoundedCornerShape(2.dp)).background(colors.hairStrong),
                )
            }
            Spacer(Modifier.height(22.dp))

            // nameErrorRes is resolved to text only when non-null. A null value passes a null
            // error and the field shows none.
            WashField(
                value = state.firstName,
                onValueChange = viewModel::onFirstNameChange,
                label = stringResource(R.string.auth_field_first_name_label),
                error = state.nameErrorRes?.let { stringResource(it) },
            )

            Spacer(Modifier.height(14.dp))

            // This field is given no error argument, so only the first-name and phone fields can
            // show field-level errors.
            WashField(
                value = state.lastName,
                onValueChange = viewModel::onLastNameChange,
                label = stringResource(R.string.auth_field_last_name_label),
            )

            Spacer(Modifier.height(14.dp))

            // The Phone keyboard type only changes the on-screen keyboard. Any checking of the
            // entered text is left to onPhoneChange and submit in the view model.
            WashField(
                value = state.phone,
                onValueChange = viewModel::onPhoneChange,
                label = stringResource(R.string.auth_field_phone_label),
                placeholder = stringResource(R.string.auth_field_phone_placeholder),
                keyboardType = KeyboardType.Phone,
                error = state.phoneErrorRes?.let { stringResource(it) },
            )

            Spacer(Modifier.height(10.dp))
            Text(
                stringResource(R.string.auth_register_sms_hint),
                color = colors.ink3,
                style = MaterialTheme.typography.bodySmall.copy(lineHeight = 16.sp),
            )

            Spacer(Modifier.height(18.dp))

            // Agreement row: ink square checkbox + medium ink-2 wrapping label; whole row toggles.
            Row(
                Modifier.fillMaxWidth().clickable(onClick = viewModel::toggleTerms),
                verticalAlignment = Alignment.Top,
            ) {
                // The box only displays termsAccepted and has no click handler. Tapping it works
                // through the enclosing row's clickable, which calls toggleTerms.
                InkCheckbox(state.termsAccepted)
                Spacer(Modifier.width(10.dp))
                Text(
                    stringResource(R.string.auth_terms_agreement),
                    color = colors.ink2,
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                    ),
                )
            }

            // The spacer sits inside the let, so the 12dp gap appears only together with a
            // form-level error.
            state.formErrorRes?.let { err ->
                Spacer(Modifier.height(12.dp))
                Text(
                    stringResource(err),
                    color = colors.redText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            Spacer(Modifier.height(22.dp))

            // While loading is true, the button is disabled and shows its loading look, so submit
            // cannot be called again until the view model clears the flag.
            InkButton(
                text = stringResource(R.string.auth_action_send_code),
                onClick = viewModel::submit,
                enabled = !state.loading,
                loading = state.loading,
            )

            Spacer(Modifier.height(20.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The trailing space joins the two Texts into one line of reading. Only the second
                // Text is clickable and leads to login.
                Text(stringResource(R.string.auth_have_account) + " ", color = colors.ink2, style = MaterialTheme.typography.bodyLarge)
                Text(
                    text = stringResource(R.string.auth_action_login),
                    color = colors.ink,
                    modifier = Modifier.clickable(onClick = onNavigateToLogin),
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                )
            }
        }
    }
}

// 20×20dp, radius 6dp; checked: ink fill + check mark, unchecked: 1.5dp hairStrong border.
@Composable
fun InkCheckbox(checked: Boolean, modifier: Modifier = Modifier) {
    val colors = LocalYcColors.current
    val shape = RoundedCornerShape(6.dp)
    // The same rounded shape is used for clip, background and border, so both the fill and the
    // 1.5dp stroke follow the 6dp corners. then() applies exactly one of the two looks depending
    // on checked.
    Box(
        modifier = modifier
            .size(20.dp)
            .clip(shape)
            .then(
                if (checked) Modifier.background(colors.inkFill, shape)
                else Modifier.border(1.5.dp, colors.hairStrong, shape),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The check icon is drawn only when checked. Its contentDescription is null, so the
        // agreement text beside it in the row is what carries the meaning.
        if (checked) {
            Icon(
                imageVector = Icons.Outlined.Check,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = colors.onInk,
            )
        }
    }
}
