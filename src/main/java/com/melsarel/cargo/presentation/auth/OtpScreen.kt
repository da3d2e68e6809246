/*
 * Renders the code-entry step from OtpViewModel's state and its auth flow. Typing goes to
 * onCodeChange, the confirm button to verify and the resend link to resend. Results come back two
 * ways: through state (code, loading, errorRes, resending) and through the events flow, which
 * OtpEventCollector handles. A countdown effect, keyed on the time of the last send, decides
 * whether the resend link or the seconds-left text is shown. The top-bar arrow and the
 * change-number link both call onBack.
 */
package com.melsarel.cargo.presentation.auth

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius
import kotlinx.coroutines.delay

/**
 * Code step of every [OtpPurpose]: one cell per code digit (a full code verifies itself), resend
 * after the countdown, and "change number" back to the phone step.
 */
@Composable
fun OtpScreen(
    onBack: () -> Unit,
    onVerified: (OtpPurpose, Boolean) -> Unit,
    viewModel: OtpViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current
    // flow supplies the phone shown in the subtitle, the code settings (codeLength, resendIn) and
    // the time of the first send.
    val flow = viewModel.flow
    // Base of the countdown; a resend moves it to the fresh send.
    val sentAt = remember { mutableLongStateOf(flow.sentAt) }
    // Plain remember is enough here: each pass of the countdown effect recomputes this from the
    // clock rather than counting it down.
    var remaining by remember { mutableLongStateOf(0L) }

    // The collector gets the sentAt state holder itself, not its value, so it can write to it. Any
    // new value restarts the countdown effect below, which is keyed on sentAt.longValue. The
    // collection starts once and lasts while the screen is composed.
    LaunchedEffect(Unit) { viewModel.events.collect(OtpEventCollector(onVerified, flow, sentAt)) }
    // Seconds left before a resend, on the same elapsedRealtime clock as AuthFlow.sentAt.
    LaunchedEffect(sentAt.longValue) {
        while (true) {
            // Derived from elapsed time, so a late or suspended delay never makes it drift.
            // Example: resendIn 60 and a send 12.7 s ago give 60 - 12700 / 1000 = 60 - 12 = 48,
            // since Long division truncates.
            remaining = flow.otp.resendIn - (SystemClock.elapsedRealtime() - sentAt.longValue) / 1000
            // The loop stops once the wait is over, and the last value may be zero or below; the
            // UI only tests remaining > 0.
            if (remaining <= 0) break
            delay(1000)
        }
    }

    Column(
        Modifier.fillMaxSize().background(colors.ground).verticalScroll(rememberScrollState())
            .padding(bottom = 28.dp),
    ) {
        BrandTopBar(title = "", showBack = true, onBack = onBack)
        Column(Modifier.padding(horizontal = 20.dp)) {
            AuthMark(icon = Icons.Outlined.Sms)
            Spacer(Modifier.height(22.dp))
            Text(stringResource(R.string.auth_otp_title), color = colors.ink, style = MaterialTheme.typography.displayMedium)
            Spacer(Modifier.height(7.dp))
            Text(stringResource(R.string.auth_otp_sent_to, flow.phone), color = colors.ink2, style = MaterialTheme.typography.bodyLarge)
            Text(
                text = stringResource(R.string.auth_otp_change_number),
                modifier = Modifier.clickable(onClick = onBack).padding(vertical = 6.dp),
                color = colors.goldText,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
            )
            // The field below is disabled while state.loading, so the code can't change during a
            // verify. NumberPassword asks for a digit keyboard.
            Spacer(Modifier.height(20.dp))
            // The hidden field takes the input; the cells show its digits, the next one outlined.
            BasicTextField(
                value = state.code,
                onValueChange = viewModel::onCodeChange,
                enabled = !state.loading,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                decorationBox = { inner ->
                    Box {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Example with codeLength 4 and code "12": the cells show 1, 2, blank,
                            // blank, and cell 2 gets the gold outline. A full code has length 4,
                            // which matches no index, so no cell is outlined.
                            repeat(flow.otp.codeLength) { i ->
                                val shape = RoundedCornerShape(YcRadius.field)
                                Box(
                                    Modifier.weight(1f).height(54.dp).background(colors.wash, shape)
                                        .border(1.5.dp, if (i == state.code.length) InkGold.gold else colors.hair, shape),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // getOrNull gives null past the typed digits, so those cells
                                    // stay blank.
                                    Text(state.code.getOrNull(i)?.toString().orEmpty(), color = colors.ink, style = MaterialTheme.typography.titleLarge)
                                }
                            }
                        }
                        // Alpha 0 hides the real field's text and cursor while it stays laid out
                        // and keeps taking input; the cells above are only a view of state.code.
                        Box(Modifier.alpha(0f)) { inner() }
                    }
                },
            )
            // errorRes is a string resource id, resolved here, and the text appears only while it
            // is non-null.
            state.errorRes?.let { err ->
                Spacer(Modifier.height(12.dp))
                Text(stringResource(err), color = colors.redText, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(Modifier.height(22.dp))
            // Enabled only when the code length equals codeLength exactly; while loading, the
            // button shows progress.
            InkButton(
                text = stringResource(R.string.auth_action_confirm_code),
                onClick = viewModel::verify,
                enabled = state.code.length == flow.otp.codeLength,
                loading = state.loading,
            )
            Spacer(Modifier.height(20.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                Text(stringResource(R.string.auth_otp_resend_label) + " ", color = colors.ink2, style = MaterialTheme.typography.bodyLarge)
                // Until the countdown reaches zero, the seconds-left text replaces the link.
                if (remaining > 0) {
                    Text(stringResource(R.string.auth_otp_resend_in, remaining), color = colors.ink3, style = MaterialTheme.typography.bodyLarge)
                } else {
                    // The link is disabled while state.resending, so repeated taps can't start
                    // another resend before the current one ends.
                    Text(
                        text = stringResource(R.string.auth_otp_resend_now),
                        modifier = Modifier.clickable(enabled = !state.resending, onClick = viewModel::resend),
                        color = colors.ink,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                    )
                }
            }
        }
    }
}
