/*
 * Renders the warehouses tab from a view model's UI state and a separate offline flag. The screen
 * always draws a branded top bar and cached-data banner, then shows loading, empty, offline, error
 * or list content depending on the state. For loaded data it builds a lazy list: a hero line with
 * the warehouse count and the number of distinct countries, a section label, one card per
 * warehouse, and a numbered three-step guide. The client code, when present and not blank, is
 * inserted into the hero caption, into the third guide step and into each card's copyable shipping
 * text. Copying writes to the clipboard and then shows a snackbar from a composition-scoped
 * coroutine.
 */
package com.melsarel.cargo.presentation.warehouses

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.ActiveStatusDot
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.CapsLabel
import com.melsarel.cargo.core.ui.components.CachedDataBanner
import com.melsarel.cargo.core.ui.components.EmptyState
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.FlagBadge
import com.melsarel.cargo.core.ui.components.GoldBlock
import com.melsarel.cargo.core.ui.components.HeroPhrase
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.LocalUnreadNotifications
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.InkLight
import com.melsarel.cargo.core.ui.theme.TabularFeatures
import com.melsarel.cargo.core.utils.copyToClipboard
import com.melsarel.cargo.domain.model.Warehouse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Warehouses list: a hero phrase, then one InkCard per warehouse —
 * a FlagBadge + name/city on the top row, and an optional "copy address" row
 * at the card foot. Below the list, a GoldBlock explains the 3-step flow.
 */
@Composable
fun WarehousesScreen(
    onWarehouseClick: (String) -> Unit,
    onOpenNotifications: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: WarehousesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen shows the last value it received until it is visible again.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // The offline flag is collected apart from uiState, so the banner can appear above any branch,
    // including cached Success content.
    val offline by viewModel.offline.collectAsStateWithLifecycle()
    val c = LocalYcColors.current
    Column(Modifier.fillMaxSize().background(c.ground)) {
        BrandTopBar(
            title = stringResource(R.string.warehouses_title),
            showNotifications = true,
            unreadNotifications = LocalUnreadNotifications.current,
            onNotificationsClick = onOpenNotifications,
        )
        CachedDataBanner(offline = offline)
        // Binding uiState to a local val allows smart casts to Error and Success; a delegated
        // property cannot be smart-cast.
        when (val state = uiState) {
            UiState.Loading -> LoadingState()
            UiState.Empty ->
                EmptyState(
                    title = stringResource(R.string.empty_default_title),
                    subtitle = stringResource(R.string.empty_default_subtitle),
                )
            // This branch passes no canRetry, so ErrorState's own default applies; the Error
            // branch takes canRetry from the state. Both branches retry through viewModel.load.
            UiState.Offline ->
                ErrorState(
                    title = stringResource(R.string.error_offline_title),
                    message = stringResource(R.string.error_offline_subtitle),
                    onRetry = viewModel::load,
                )
            is UiState.Error ->
                ErrorState(
                    message = stringResource(state.messageRes),
                    canRetry = state.canRetry,
                    onRetry = viewModel::load,
                )
            is UiState.Success -> WarehousesContent(state.data, onWarehouseClick, snackbarHostState)
        }
    }
}

/**
 * Draws loaded data as a single LazyColumn in a fixed order: hero, list label, warehouse cards,
 * then the how-to block. The order of the calls below sets the order on screen.
 */
@Composable
private fun WarehousesContent(
    data: WarehousesData,
    onOpen: (String) -> Unit,
    snackbarHostState: SnackbarHostState,
) {
    val c = LocalYcColors.current
    val context = LocalContext.current
    // This scope is cancelled when the content leaves composition, and any snackbar launched from
    // it is cancelled with it.
    val scope = rememberCoroutineScope()
    // The string is resolved here because warehouseItems runs in LazyListScope, not in a
    // composable. The click lambdas it builds cannot call stringResource themselves.
    val copiedToast = stringResource(R.string.copied_to_clipboard)
    // Number of distinct non-blank countries, shown in the hero phrase.
    val countryCount = data.items.mapNotNull { it.countryName?.takeIf(String::isNotBlank) }.toSet().size
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 28.dp)) {
        item(key = "hero") {
            Column(Modifier.padding(start = 20.dp, end = 20.dp, top = 2.dp, bottom = 12.dp)) {
                // pluralStringResource picks the plural form by warehouse count and formats
                // countryCount into it. For example, 5 warehouses whose country names are "A",
                // "A", "B", null and " " yield count 5 and countryCount 2.
                HeroPhrase(
                    bigNumber = "${data.items.size}",
                    restLine = pluralStringResource(R.plurals.warehouses_hero_phrase, data.items.size, countryCount),
                    subMeta = {
                        Text(
                            text = data.clientCode?.takeIf(String::isNotBlank)?.let {
                                // A null or blank client code falls through the elvis operator to
                                // the variant without a code.
                                stringResource(R.string.warehouses_hero_meta, it)
                            } ?: stringResource(R.string.warehouses_hero_meta_nocode),
                            color = c.ink2,
                            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium, lineHeight = 17.sp),
                        )
                    },
                )
            }
        }

        // The fixed items use string keys ("hero", "list-label", "howto"), so each keeps its
        // identity across data changes.
        item(key = "list-label") { WarehousesListLabel() }

        // The cards are added directly into this LazyColumn's scope, so they sit between the label
        // item and the how-to item.
        warehouseItems(data, onOpen, context, scope, snackbarHostState, copiedToast)

        item(key = "howto") {
            Spacer(Modifier.height(14.dp))
            GoldBlock(Modifier.padding(horizontal = 16.dp), padding = 14.dp) {
                Column {
                    Text(
                        text = stringResource(R.string.warehouses_howto_caps).uppercase(),
                        color = c.goldText,
                        style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.8.sp),
                    )
                    Spacer(Modifier.height(8.dp))
                    // There are always three steps; only the third depends on the client code,
                    // with the same blank-to-fallback rule as the hero caption.
                    val steps = listOf(
                        stringResource(R.string.warehouses_howto_v2_step1),
                        stringResource(R.string.warehouses_howto_v2_step2),
                        data.clientCode?.takeIf(String::isNotBlank)?.let {
                            stringResource(R.string.warehouses_howto_v2_step3, it)
                        } ?: stringResource(R.string.warehouses_howto_v2_step3_nocode),
                    )
                    // The 6dp gap is added only when i > 0, so nothing is placed above the first
                    // step. Steps are shown with the numbers i + 1, that is 1, 2, 3.
                    steps.forEachIndexed { i, step ->
                        if (i > 0) Spacer(Modifier.height(6.dp))
                        Row(verticalAlignment = Alignment.Top) {
                            // 16dp gold circle with the step number, 9dp gap
                            Box(
                                modifier =
                                    Modifier
                                        .padding(top = 1.dp)
                                        .size(16.dp)
                                        .clip(CircleShape)
                                        .background(InkGold.gold),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Tabular figures give every digit the same width, so the numbers
                                // sit centered alike in the 16dp circle.
                                Text(
                                    text = "${i + 1}",
                                    color = InkLight,
                                    style =
                                        MaterialTheme.typography.labelSmall.copy(
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight.ExtraBold,
                                            fontFeatureSettings = TabularFeatures,
                                            letterSpacing = 0.sp,
                                        ),
                                )
                            }
                            Spacer(Modifier.width(9.dp))
                            Text(
                                text = step,
                                color = c.onGoldWashMuted,
                                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium, lineHeight = 17.sp),
                            )
                        }
                    }
                }
            }
        }
    }
}

// List header above the own-warehouses section.
@Composable
private fun WarehousesListLabel() {
    // The spacers frame the caps label with 18dp above and 8dp below, within a single lazy item.
    Spacer(Modifier.height(18.dp))
    CapsLabel(stringResource(R.string.warehouses_section_our), Modifier.padding(horizontal = 16.dp))
    Spacer(Modifier.height(8.dp))
}

/**
 * One card per warehouse. The copy action is offered only when the warehouse
 * has a non-blank shipping text; copying shows a snackbar with [copyMsg].
 */
internal fun LazyListScope.warehouseItems(
    data: WarehousesData,
    onOpen: (String) -> Unit,
    context: Context,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    copyMsg: String,
) {
    // Items carry no key, so cards are identified by their position in the list.
    items(data.items) { w ->
        val onOpenClick = remember(onOpen, w) { { onOpen(w.id) } }
        // ifBlank { null } turns an empty or whitespace-only shipping text into null. For example,
        // shippingText returning "" gives onCopy = null, and the card then omits its divider and
        // copy row.
        val onCopy = w.shippingText(data.clientCode).ifBlank { null }?.let { text ->
            remember<() -> Unit>(context, text, scope, snackbarHostState, copyMsg) {
                {
                    // The clipboard write happens synchronously in the click, before the snackbar
                    // coroutine starts.
                    context.copyToClipboard("warehouse_address", text)
                    // showSnackbar suspends until the snackbar is dismissed, so it is launched
                    // rather than run inside the click handler.
                    scope.launch {
                        snackbarHostState.showSnackbar(copyMsg)
                    }
                }
            }
        }
        // The arguments are positional: warehouse, open callback, nullable copy callback, then
        // modifier.
        WarehouseCard(
            w,
            onOpenClick,
            onCopy,
            Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
        )
    }
}

/**
 * Draws one warehouse card with two parts. The top row always shows the flag, name, optional
 * city/operations line and optional active dot. A copy row, preceded by a 1dp divider, appears
 * only when onCopyAddress is not null.
 */
@Composable
private fun WarehouseCard(
    warehouse: Warehouse,
    onClick: () -> Unit,
    onCopyAddress: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val c = LocalYcColors.current
    // Zero card padding lets the inner rows set their own insets, so the divider runs the full
    // card width.
    InkCard(
        modifier = modifier,
        padding = 0.dp,
        onClick = onClick,
    ) {
        Column(Modifier.fillMaxWidth()) {
            Row(Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, top = 11.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                FlagBadge(warehouse.flag, size = 22.dp)
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the text column the width left after the flag and dot, so long
                // names and meta ellipsize instead of pushing the dot off the card.
                Column(Modifier.weight(1f)) {
                    Text(
                        text = warehouse.name,
                        style = MaterialTheme.typography.titleSmall,
                        color = c.ink,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Null and blank parts are dropped before joining. For example, city "Izmir"
                    // with blank operations gives "Izmir", both present give "Izmir · Air", and
                    // neither gives "".
                    val meta = listOfNotNull(warehouse.city?.takeIf(String::isNotBlank), warehouse.operations?.takeIf(String::isNotBlank))
                        .joinToString(" · ")
                    // An empty meta line also skips its 2dp spacer, so the name centers alone in
                    // the row.
                    if (meta.isNotBlank()) {
                        Spacer(Modifier.height(2.dp))
                        Text(
                            text = meta,
                            style = MaterialTheme.typography.bodySmall,
                            color = c.ink3,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                Spacer(Modifier.width(8.dp))
                // An inactive warehouse shows no dot, but the 8dp spacer before it is still
                // placed.
                if (warehouse.isActive) {
                    ActiveStatusDot(label = stringResource(R.string.status_active))
                }
            }
            if (onCopyAddress != null) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(c.hair))
                // This row has its own clickable, so a tap on it runs the copy callback instead of
                // the card's onClick.
                Row(
                    Modifier.fillMaxWidth()
                        .clickable(onClick = onCopyAddress)
                        .padding(horizontal = 12.dp, vertical = 9.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both icons have a null contentDescription, leaving the text label as the
                    // row's description for accessibility.
                    Icon(Icons.Outlined.ContentCopy, contentDescription = null, tint = c.goldText, modifier = Modifier.size(14.dp))
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.warehouses_copy_address),
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = c.goldText,
                        modifier = Modifier.weight(1f),
                    )
                    Icon(
                        Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                        contentDescription = null,
                        tint = c.ink3,
                        modifier = Modifier.size(15.dp),
                    )
                }
            }
        }
    }
}
