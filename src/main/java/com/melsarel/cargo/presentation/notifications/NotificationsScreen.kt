/*
 * Renders the notification inbox. The screen collects the view model's UiState and refresh flag,
 * then shows a loading, empty, offline or error view, or, for Success, passes the list to
 * NotificationsContent inside a pull-to-refresh box. NotificationsContent filters the list by the
 * selected tab, groups the result into today, yesterday and earlier buckets, and lays out one
 * label and one card per bucket. Each card holds NotificationRow entries, which pick icon, colour,
 * weight and time format from the notification. Tapping a row first asks the view model to mark it
 * read, then passes the cargo id, if any, to onCargoClick.
 */
package com.melsarel.cargo.presentation.notifications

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.Warehouse
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.CapsLabel
import com.melsarel.cargo.core.ui.components.EmptyState
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.RefreshBox
import com.melsarel.cargo.core.ui.components.SegmentItem
import com.melsarel.cargo.core.ui.components.UnderlineSegments
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.TabularFeatures
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.domain.model.AppNotification
import com.melsarel.cargo.domain.model.NotificationKind
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * A getter, so every read asks again for the current system default zone.
 */
private val zone: ZoneId get() = ZoneId.systemDefault()
/**
 * withZone lets these formatters print createdAt values directly. The zone is read once, when
 * these file-level properties are first initialised, unlike the getter used for grouping.
 */
private val timeOfDay = DateTimeFormatter.ofPattern("HH:mm").withZone(zone)
/**
 * Day and month only; rows use this pattern only in the earlier bucket, where a time of day alone
 * would not identify the day.
 */
private val olderDate = DateTimeFormatter.ofPattern("dd.MM").withZone(zone)

@Composable
fun NotificationsScreen(
    onBack: () -> Unit,
    onCargoClick: (String) -> Unit,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    // Collection pauses when the lifecycle drops below STARTED. Reading .value here makes the
    // screen recompose on each emission.
    val state = viewModel.state.collectAsStateWithLifecycle().value
    val refreshing = viewModel.refreshing.collectAsStateWithLifecycle().value
    val c = LocalYcColors.current
    // True only for Success with at least one unread item, so Loading, Empty, Offline and Error
    // never show the mark-all action.
    val hasUnread = (state as? UiState.Success)?.data?.any { it.unread } == true

    Column(Modifier.fillMaxSize().background(c.ground)) {
        // Sağ `actions` slotu: okunmamış varken tümünü okundu işaretleyen metin butonu.
        BrandTopBar(
            title = stringResource(R.string.notifications_title),
            showBack = true,
            onBack = onBack,
            actions = {
                if (hasUnread) {
                    // This plain Text serves as the button; it is composed only while hasUnread
                    // holds.
                    Text(
                        text = stringResource(R.string.notifications_mark_all_short),
                        modifier = Modifier
                            .clickable(onClick = viewModel::markAllRead)
                            .padding(horizontal = 6.dp, vertical = 8.dp),
                        color = c.goldText,
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                    )
                }
            },
        )
        // Offline and Error retry through load. Success instead pulls through refresh, with the
        // separate refreshing flag driving the indicator.
        when (state) {
            UiState.Loading -> LoadingState()
            UiState.Empty -> EmptyState(title = stringResource(R.string.notifications_empty))
            // Offline always offers retry, while Error forwards canRetry from the state.
            UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = viewModel::load,
            )
            is UiState.Error -> ErrorState(
                title = stringResource(R.string.notifications_title),
                message = stringResource(state.messageRes),
                canRetry = state.canRetry,
                onRetry = viewModel::load,
            )
            is UiState.Success -> RefreshBox(
                refreshing = refreshing,
                onRefresh = viewModel::refresh,
            ) {
                // onOpen marks the item read before navigating. An item without a cargoId is only
                // marked read, and nothing is opened.
                NotificationsContent(
                    list = state.data,
                    onOpen = { n ->
                        viewModel.markRead(n.id)
                        n.cargoId?.let(onCargoClick)
                    },
                )
            }
        }
    }
}

@Composable
private fun NotificationsContent(list: List<AppNotification>, onOpen: (AppNotification) -> Unit) {
    // Index 0 to 3 matches the segment order below; rememberSaveable keeps the chosen tab across
    // configuration changes.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // Counts come from the full list, not the filtered one, so the tab badges stay the same when
    // the tab changes.
    val counts = list.count { it.kind == NotificationKind.Cargo } to
        (list.count { it.kind == NotificationKind.Warehouse })
    val systemCount = list.count { it.kind == NotificationKind.System }
    // Recomputed only when the list or the tab changes. Index 0, and any value outside 1 to 3,
    // shows the full list.
    val filtered = remember(list, tab) {
        when (tab) {
            1 -> list.filter { it.kind == NotificationKind.Cargo }
            2 -> list.filter { it.kind == NotificationKind.Warehouse }
            3 -> list.filter { it.kind == NotificationKind.System }
            else -> list
        }
    }
    // Gruplar: 0 = bugün, 1 = dün, 2 = daha eski
    val grouped = remember(filtered) {
        // today is taken only when filtered changes, so the buckets are set relative to the date
        // of the last recomputation.
        val today = LocalDate.now(zone)
        // groupBy keeps the list's own order inside each bucket, and toSortedMap puts keys in
        // order 0, 1, 2. A bucket with no items is absent. For example, items from today and from
        // three days ago give keys 0 and 2, so no yesterday label appears.
        filtered.groupBy {
            // Each timestamp is converted to a calendar date in the current zone. A date after
            // today matches neither branch and lands in bucket 2.
            val d = it.createdAt.atZone(zone).toLocalDate()
            when {
                d == today -> 0
                d == today.minusDays(1) -> 1
                else -> 2
            }
        }.toSortedMap()
    }

    Column(Modifier.fillMaxSize()) {
        UnderlineSegments(
            items = listOf(
                SegmentItem(stringResource(R.string.notifications_tab_all), list.size),
                SegmentItem(stringResource(R.string.notifications_tab_cargos), counts.first),
                SegmentItem(stringResource(R.string.notifications_tab_warehouses), counts.second),
                SegmentItem(stringResource(R.string.notifications_tab_system), systemCount),
            ),
            selectedIndex = tab,
            onSelect = { tab = it },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        )
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 18.dp, bottom = 28.dp),
        ) {
            // Each bucket emits two lazy items whose keys include the bucket number. The keys stay
            // unique because the map holds at most one entry per bucket.
            grouped.forEach { (bucket, items) ->
                item(key = "label-$bucket") {
                    CapsLabel(
                        when (bucket) {
                            0 -> stringResource(R.string.notifications_group_today)
                            1 -> stringResource(R.string.notifications_group_yesterday)
                            else -> stringResource(R.string.notifications_group_earlier)
                        },
                    )
                    Spacer(Modifier.height(8.dp))
                }
                // The whole bucket is a single lazy item, so all of its rows are composed together
                // inside one card rather than one by one.
                item(key = "card-$bucket") {
                    InkCard(padding = 0.dp) {
                        Column {
                            // isLast lets the final row skip its divider, so the card ends without
                            // a trailing line.
                            items.forEachIndexed { i, n ->
                                NotificationRow(
                                    notification = n,
                                    showDate = bucket == 2,
                                    isLast = i == items.lastIndex,
                                    onClick = { onOpen(n) },
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(18.dp))
                }
            }
        }
    }
}

@Composable
private fun NotificationRow(
    notification: AppNotification,
    showDate: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    val c = LocalYcColors.current
    // The when is used as an expression, so every NotificationKind needs a branch here; each
    // branch sets both the icon and its tint.
    val (icon, opColor) = when (notification.kind) {
        NotificationKind.Cargo -> Icons.Outlined.Inventory2 to c.greenText
        NotificationKind.Warehouse -> Icons.Outlined.Warehouse to c.blueText
        NotificationKind.System -> Icons.Outlined.Campaign to c.ink2
    }
    // Okunmamış: Bold kalınlık + altın nokta.
    val fw = if (notification.unread) FontWeight.Bold else FontWeight.Medium
    Column {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(enabled = notification.unread || notification.cargoId != null, onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 11.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                Modifier.size(30.dp).clip(RoundedCornerShape(YcRadius.tile)).background(c.wash),
                contentAlignment = Alignment.Center,
            ) { Icon(icon, null, Modifier.size(16.dp), tint = opColor) }
            Spacer(Modifier.width(11.dp))
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        notification.title,
                        Modifier.weight(1f),
                        color = c.ink,
                        style = MaterialTheme.typography.titleSmall.copy(fontSize = 13.5.sp, fontWeight = fw),
                    )
                    Spacer(Modifier.width(8.dp))
                    // showDate is true only in the earlier bucket. An item from yesterday at 18:30
                    // shows 18:30 under the yesterday label. An item from four days ago shows its
                    // day and month instead.
                    Text(
                        (if (showDate) olderDate else timeOfDay).format(notification.createdAt),
                        color = c.ink3,
                        // Zaman değerleri için sabit genişlikli rakamlar
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontFeatureSettings = TabularFeatures,
                            letterSpacing = 0.sp,
                            fontWeight = FontWeight.Medium,
                        ),
                        maxLines = 1,
                    )
                }
                // A blank body drops both the text and its 2 dp spacer, leaving a title-only row.
                if (notification.body.isNotBlank()) {
                    Spacer(Modifier.height(2.dp))
                    Text(notification.body, color = c.ink3, style = MaterialTheme.typography.bodySmall)
                }
            }
            if (notification.unread) {
                // Okunmamış: altın 6 dp nokta
                Spacer(Modifier.width(8.dp))
                // The 6 dp top padding pushes the dot down toward the title's first line, since
                // the row aligns its children to the top.
                Box(Modifier.padding(top = 6.dp).size(6.dp).clip(CircleShape).background(InkGold.gold))
            }
        }
        // The 1 dp hairline separates rows inside a card; the last row omits it.
        if (!isLast) Box(Modifier.fillMaxWidth().height(1.dp).background(c.hair))
    }
}
