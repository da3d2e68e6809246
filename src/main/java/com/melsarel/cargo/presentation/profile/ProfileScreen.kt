/*
 * Renders the profile tab from three ViewModel flows: the load state, the theme and the language.
 * Until the state is Success, a loading or error view fills the screen, and every retry calls
 * viewModel.load. On Success the data fills the header, stats, settings, account, support and
 * footer blocks. Settings rows write back through setTheme and setLanguage, and their radios
 * follow those flows. Logout first opens a confirm dialog and then calls logout; the
 * NavigateToLogin event that follows reaches onLogout through LogoutEventCollector.
 */
package com.melsarel.cargo.presentation.profile

import android.content.Intent
import android.net.Uri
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.BrightnessAuto
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.BuildConfig
import com.melsarel.cargo.R
import com.melsarel.cargo.core.preferences.AppPreferences
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.CapsLabel
import com.melsarel.cargo.core.ui.components.ChoiceOption
import com.melsarel.cargo.core.ui.components.ContactRow
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.GhostButton
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.NavRow
import com.melsarel.cargo.core.ui.components.OutlineChip
import com.melsarel.cargo.core.ui.components.SectionCaps
import com.melsarel.cargo.core.ui.components.SpecItem
import com.melsarel.cargo.core.ui.components.SpecStrip
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.ThemePref
import com.melsarel.cargo.core.utils.copyToClipboard
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** The same privacy page the login screen opens. */
private const val PRIVACY_URL = "https://shipping-app.example/privacy.html"

/**
 * Profile tab: header with name and client code(s), stats, theme and language, links to the
 * notifications, waybills and password screens, support contacts, privacy link and logout.
 */
@Composable
fun ProfileScreen(
    onLogout: () -> Unit,
    onEditProfile: () -> Unit,
    onChangePassword: () -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenWaybills: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // Theme and language come from their own flows, not from the loaded profile data.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val theme by viewModel.theme.collectAsStateWithLifecycle()
    val language by viewModel.language.collectAsStateWithLifecycle()
    val c = LocalYcColors.current
    val context = LocalContext.current
    // Tied to this composition, so snackbar jobs launched from it are cancelled when the screen
    // leaves.
    val scope = rememberCoroutineScope()
    // Saveable, so an open logout dialog survives a configuration change.
    var confirmLogout by rememberSaveable { mutableStateOf(false) }

    // Texts are resolved here: stringResource can't be called from the click lambdas.
    val copiedMsg = stringResource(R.string.copied_to_clipboard)
    // These two texts serve the snackbar-only rows in the account block.
    val notImplMsg = stringResource(R.string.error_not_implemented)
    val notificationsNotImplMsg = stringResource(R.string.notifications_not_implemented)
    val privacyFailedMsg = stringResource(R.string.privacy_link_open_failed)
    // Used both as the caps label over the code and as the clipboard label for every code copy.
    val codeLabel = stringResource(R.string.profile_client_code)

    // Queued behind any snackbar already showing; the click itself never waits for it.
    fun showSnackbar(message: String) {
        scope.launch { snackbarHostState.showSnackbar(message) }
    }
    // Every copy on this screen goes through here, so each one ends with the copied snackbar.
    fun copy(label: String, text: String) {
        context.copyToClipboard(label, text)
        showSnackbar(copiedMsg)
    }
    // Failures such as a missing app for the link are ignored.
    fun open(uri: String) = runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri))) }

    // Collected once per composition; LogoutEventCollector turns NavigateToLogin into onLogout.
    LaunchedEffect(Unit) { viewModel.events.collect(LogoutEventCollector(onLogout)) }
    // The ViewModel loads once; coming back (e.g. from Edit profile) loads again.
    var shown by rememberSaveable { mutableStateOf(false) }
    // On the first composition, shown is false: it only becomes true, and nothing is loaded here.
    // When the composable is composed again with its saved state, shown comes back true and the
    // effect calls load. A configuration change does the same, because the effect restarts with
    // the restored flag.
    LaunchedEffect(Unit) { if (shown) viewModel.load() else shown = true }

    Column(Modifier.fillMaxSize().background(c.ground)) {
        BrandTopBar(title = stringResource(R.string.profile_title))
        // s is the smart-cast value, so Error's messageRes and Success's data can be read. Every
        // branch except Success offers a retry through load, and Error can turn the retry off with
        // canRetry.
        when (val s = state) {
            UiState.Loading -> LoadingState()
            UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = viewModel::load,
            )
            is UiState.Error -> ErrorState(
                title = stringResource(R.string.profile_load_failed),
                message = stringResource(s.messageRes),
                canRetry = s.canRetry,
                onRetry = viewModel::load,
            )
            // Empty has no message of its own and reuses the load-failed title.
            UiState.Empty -> ErrorState(title = stringResource(R.string.profile_load_failed), onRetry = viewModel::load)
            is UiState.Success -> Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 28.dp),
            ) {
                // data carries the profile plus the cargo figures used by the stats block.
                val data = s.data
                val profile = data.profile

                // ---- Header: name, phone, client code(s) ----
                InkCard(Modifier.fillMaxWidth(), padding = 14.dp) {
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // fullName comes first, then firstName, then an empty string, so the
                            // text is never null.
                            Text(
                                profile.fullName ?: profile.firstName.orEmpty(),
                                modifier = Modifier.weight(1f),
                                color = c.ink,
                                style = MaterialTheme.typography.titleLarge,
                            )
                            // The verified chip appears only when the phone is verified.
                            if (profile.phoneVerified) {
                                OutlineChip(text = stringResource(R.string.profile_badge_verified), color = c.greenText)
                            }
                        }
                        profile.phone?.let { Text(it, color = c.ink3, style = MaterialTheme.typography.bodyMedium) }
                        // The primary code gets its own row with a copy button; with no primary
                        // code, this block is skipped.
                        profile.clientCode?.let { code ->
                            Spacer(Modifier.height(10.dp))
                            CapsLabel(codeLabel)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    code,
                                    modifier = Modifier.weight(1f),
                                    color = c.goldText,
                                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                                )
                                IconButton(onClick = { copy(codeLabel, code) }) {
                                    Icon(Icons.Outlined.ContentCopy, stringResource(R.string.action_copy), tint = c.ink3)
                                }
                            }
                        }
                        // Example: clientCode "A1" and clientCodes [A1, B2, C3] give chips B2 and
                        // C3. With no primary code, every code becomes a chip. Tapping a chip
                        // copies it under the same label.
                        val moreCodes = profile.clientCodes.filter { it != profile.clientCode }
                        if (moreCodes.isNotEmpty()) {
                            CapsLabel(stringResource(R.string.profile_more_codes))
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 6.dp)) {
                                moreCodes.forEach { code ->
                                    OutlineChip(code, c.ink2, Modifier.clickable { copy(codeLabel, code) })
                                }
                            }
                        }
                        Spacer(Modifier.height(12.dp))
                        GhostButton(text = stringResource(R.string.profile_edit), onClick = onEditProfile, verticalPadding = 10.dp)
                    }
                }

                // ---- Stats ----
                SectionCaps(stringResource(R.string.profile_section_stats))
                // Four fixed stats. The counts use plain toString, and the weight goes through
                // weight_kg_format with totalWeightKg as its argument.
                SpecStrip(
                    listOf(
                        SpecItem(data.totalCargos.toString(), stringResource(R.string.profile_stat_total_short)),
                        SpecItem(data.activeCargos.toString(), stringResource(R.string.profile_stat_active_short)),
                        SpecItem(data.doneCargos.toString(), stringResource(R.string.profile_stat_done)),
                        SpecItem(
                            stringResource(R.string.weight_kg_format, data.totalWeightKg),
                            stringResource(R.string.profile_stat_weight_short),
                        ),
                    ),
                )

                // ---- Settings: theme and language ----
                SectionCaps(stringResource(R.string.profile_section_settings))
                // With padding 0, the choice rows reach the card's edges and use their own 14 dp
                // insets.
                InkCard(Modifier.fillMaxWidth(), padding = 0.dp) {
                    Column {
                        // selected is the theme flow's current value. A tap calls setTheme, and
                        // the radio moves only when that flow emits the new value.
                        ChoiceGroup(
                            title = stringResource(R.string.profile_setting_theme),
                            options = listOf(
                                ChoiceOption(
                                    ThemePref.System,
                                    stringResource(R.string.profile_theme_system),
                                    sub = stringResource(R.string.profile_theme_system_sub),
                                    icon = Icons.Outlined.BrightnessAuto,
                                    iconTint = c.blueText,
                                ),
                                ChoiceOption(
                                    ThemePref.Light,
                                    stringResource(R.string.profile_theme_light),
                                    icon = Icons.Outlined.LightMode,
                                    iconTint = c.goldText,
                                ),
                                ChoiceOption(
                                    ThemePref.Dark,
                                    stringResource(R.string.profile_theme_dark),
                                    icon = Icons.Outlined.DarkMode,
                                    iconTint = c.violetText,
                                ),
                            ),
                            selected = theme,
                            onSelect = viewModel::setTheme,
                        )
                        // The values are the AppPreferences constants, compared to the language
                        // flow's value with ==. A value that matches neither leaves both radios
                        // unchecked.
                        ChoiceGroup(
                            title = stringResource(R.string.profile_setting_language),
                            options = listOf(
                                ChoiceOption(AppPreferences.LANG_RU, stringResource(R.string.profile_lang_ru)),
                                ChoiceOption(AppPreferences.LANG_TK, stringResource(R.string.profile_lang_tk)),
                            ),
                            selected = language,
                            onSelect = viewModel::setLanguage,
                        )
                    }
                }

                // ---- Account: links and the actions not wired to the server yet ----
                SectionCaps(stringResource(R.string.profile_section_account))
                // The first three rows navigate through callbacks. The last two only queue a
                // snackbar message and pass chevron = false, and isLast marks the final row.
                InkCard(Modifier.fillMaxWidth(), padding = 0.dp) {
                    Column {
                        NavRow(Icons.Outlined.Notifications, stringResource(R.string.nav_notifications), onClick = onOpenNotifications)
                        NavRow(
                            Icons.AutoMirrored.Outlined.ReceiptLong,
                            stringResource(R.string.waybills_title),
                            sub = stringResource(R.string.waybills_profile_hint),
                            onClick = onOpenWaybills,
                        )
                        NavRow(Icons.Outlined.Lock, stringResource(R.string.profile_change_password), onClick = onChangePassword)
                        NavRow(
                            Icons.Outlined.NotificationsNone,
                            stringResource(R.string.profile_setting_notifications),
                            sub = stringResource(R.string.profile_notifications_on),
                            chevron = false,
                            onClick = { showSnackbar(notificationsNotImplMsg) },
                        )
                        NavRow(
                            Icons.Outlined.DeleteOutline,
                            stringResource(R.string.account_delete_request),
                            chevron = false,
                            isLast = true,
                            onClick = { showSnackbar(notImplMsg) },
                        )
                    }
                }

                // ---- Support: only the contacts the build sets ----
                val phone = BuildConfig.SUPPORT_PHONE
                val whatsapp = BuildConfig.SUPPORT_WHATSAPP
                val wechat = BuildConfig.SUPPORT_WECHAT
                // isNotBlank treats an empty or whitespace-only build value as unset. When all
                // three are unset, the whole support section, title included, is left out.
                if (phone.isNotBlank() || whatsapp.isNotBlank() || wechat.isNotBlank()) {
                    SectionCaps(stringResource(R.string.profile_section_support))
                    InkCard(Modifier.fillMaxWidth(), padding = 0.dp) {
                        Column {
                            if (phone.isNotBlank()) {
                                // ACTION_DIAL opens a dialer with the number filled in; it doesn't
                                // place the call. runCatching drops any failure, such as no app to
                                // handle the intent, with no message. last is true only when no
                                // row follows.
                                ContactRow(
                                    icon = Icons.Outlined.Call,
                                    iconBg = c.greenSoft,
                                    iconTint = c.greenText,
                                    label = stringResource(R.string.profile_support_call),
                                    value = phone,
                                    onClick = { runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) } },
                                    onCopy = { copy(phone, phone) },
                                    last = whatsapp.isBlank() && wechat.isBlank(),
                                )
                            }
                            if (whatsapp.isNotBlank()) {
                                // The link keeps only the digits, so "+12 (34) 5-6" becomes
                                // 123456. open's Result is discarded here, so a failure shows
                                // nothing.
                                ContactRow(
                                    icon = Icons.Outlined.Chat,
                                    iconBg = c.greenSoft,
                                    iconTint = InkGold.green,
                                    label = stringResource(R.string.profile_support_whatsapp),
                                    value = whatsapp,
                                    onClick = { open("https://wa.me/" + whatsapp.filter(Char::isDigit)) },
                                    onCopy = { copy(whatsapp, whatsapp) },
                                    last = wechat.isBlank(),
                                )
                            }
                            if (wechat.isNotBlank()) {
                                // Tapping this row and its copy action both copy the id; this row
                                // opens nothing.
                                ContactRow(
                                    icon = Icons.Outlined.Forum,
                                    iconBg = c.blueSoft,
                                    iconTint = c.blueText,
                                    label = stringResource(R.string.profile_support_wechat),
                                    value = wechat,
                                    onClick = { copy(wechat, wechat) },
                                    onCopy = { copy(wechat, wechat) },
                                    last = true,
                                )
                            }
                        }
                    }
                }

                // ---- Privacy and logout ----
                Spacer(Modifier.height(18.dp))
                // This is the only open call whose failure is reported: onFailure on the returned
                // Result queues the failed-link snackbar. The address is PRIVACY_URL.
                Text(
                    stringResource(R.string.privacy_policy),
                    modifier = Modifier
                        .clickable { open(PRIVACY_URL).onFailure { showSnackbar(privacyFailedMsg) } }
                        .padding(vertical = 12.dp),
                    color = c.goldText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The button only raises the confirm flag; logout itself runs from the dialog.
                GhostButton(
                    text = stringResource(R.string.profile_logout),
                    onClick = { confirmLogout = true },
                    icon = { Icon(Icons.AutoMirrored.Outlined.Logout, contentDescription = null, tint = c.redText) },
                )
            }
        }
    }

    // Placed after the Column, outside the state when, so the dialog shows over whichever state is
    // on screen. Dismissing it by tapping outside, pressing back or choosing Cancel only clears
    // the flag.
    if (confirmLogout) {
        // Confirm clears the flag before calling logout, so the dialog closes at once. Navigation
        // then waits for the event collected above.
        AlertDialog(
            onDismissRequest = { confirmLogout = false },
            title = { Text(stringResource(R.string.profile_logout_confirm_title)) },
            text = { Text(stringResource(R.string.profile_logout_confirm_body)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmLogout = false
                    viewModel.logout()
                }) { Text(stringResource(R.string.action_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmLogout = false }) { Text(stringResource(R.string.action_cancel)) }
            },
        )
    }
}

/** A titled group of radio rows, one per [ChoiceOption]. */
@Composable
private fun <T> ChoiceGroup(
    title: String,
    options: List<ChoiceOption<T>>,
    selected: T,
    onSelect: (T) -> Unit,
) {
    val c = LocalYcColors.current
    // The 14 dp start inset matches the rows below.
    CapsLabel(title, Modifier.padding(start = 14.dp, top = 12.dp, bottom = 4.dp))
    // Through selectable with Role.RadioButton, the whole row is the click target and reports its
    // selected state to accessibility services. An option counts as selected when option.value
    // equals selected.
    options.forEach { option ->
        Row(
            Modifier
                .fillMaxWidth()
                .selectable(option.value == selected, role = Role.RadioButton) { onSelect(option.value) }
                .padding(horizontal = 14.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and its spacer appear only for options that have an icon; the tint falls
            // back to ink2.
            option.icon?.let {
                Icon(it, contentDescription = null, modifier = Modifier.size(20.dp), tint = option.iconTint ?: c.ink2)
                Spacer(Modifier.width(12.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(option.label, color = c.ink, style = MaterialTheme.typography.bodyMedium)
                option.sub?.let { Text(it, color = c.ink3, style = MaterialTheme.typography.bodySmall) }
            }
            // With onClick = null, the radio only shows the row's state, so a tap is handled once,
            // by the row.
            RadioButton(selected = option.value == selected, onClick = null)
        }
    }
}

/**
 * Turns profile events into the onLoggedOut callback; ProfileScreen creates one instance each time
 * its collecting effect starts.
 */
private class LogoutEventCollector(
    private val onLoggedOut: () -> Unit
) : FlowCollector<ProfileEvent> {
    /**
     * The when has no else branch, so a new ProfileEvent case will not compile until it is handled
     * here.
     */
    override suspend fun emit(value: ProfileEvent) = when (value) {
        ProfileEvent.NavigateToLogin -> onLoggedOut()
    }
}
