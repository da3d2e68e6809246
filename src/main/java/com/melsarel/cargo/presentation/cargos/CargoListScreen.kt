/*
 * Shows the cargo list: a top bar, a search field, a clipboard tracking offer, status filter
 * segments, and a body picked from the UiState. CargoListScreen collects the view model's state,
 * filter, search and counts flows and passes them, with view-model callbacks, to CargoListContent,
 * which holds no data of its own. On success the loaded items are split into active status groups
 * in GroupOrder plus a finished bucket, all inside one LazyColumn. cargoGroup emits each group's
 * header, rows and spacer, and DoneSummaryCard switches to the Done filter. The next page is
 * requested from the scroll position through a derived state.
 */
package com.melsarel.cargo.presentation.cargos

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.ClipboardOffer
import com.melsarel.cargo.core.ui.components.ClipboardTrackingOffer
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.LocalUnreadNotifications
import com.melsarel.cargo.core.ui.components.CapsLabel
import com.melsarel.cargo.core.ui.components.UnderlineSegments
import com.melsarel.cargo.core.ui.components.WashSearchField
import com.melsarel.cargo.core.ui.components.RefreshBox
import com.melsarel.cargo.core.ui.components.SegmentItem
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.EmptyState
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.CachedDataBanner
import com.melsarel.cargo.core.ui.components.statusStyle
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.ShipStatus
import com.melsarel.cargo.presentation.home.CargoRow

/**
 * Bottom content padding of the LazyColumn, so the last row or loading indicator is not flush with
 * the screen edge.
 */
private val ListBottomPadding = 24.dp

/**
 * Sets the order of the active groups on screen. A group takes only items whose status equals its
 * entry. A status missing from this list can only appear in the finished section, which takes
 * items whose status is not in ShipStatus.active.
 */
private val GroupOrder = listOf(
    ShipStatus.Problem,
    ShipStatus.Arrived,
    ShipStatus.Enroute,
    ShipStatus.Warehouse,
)

/**
 * Entry composable. Each flow is collected with collectAsStateWithLifecycle, so collection pauses
 * while the lifecycle is below STARTED.
 */
@Composable
fun CargoListScreen(
    onCargoClick: (String) -> Unit,
    onOpenNotifications: () -> Unit,
    viewModel: CargoListViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val filter by viewModel.filter.collectAsStateWithLifecycle()
    val search by viewModel.search.collectAsStateWithLifecycle()
    val counts by viewModel.counts.collectAsStateWithLifecycle()
    // Bekleyen aramayi uygula ve hemen ara.
    val pendingSearch by ClipboardOffer.pendingSearch.collectAsStateWithLifecycle()
    // Keyed on the pending value. Clearing it to null first consumes it once, and the rerun that
    // null triggers returns early. submitSearch takes no argument, so the text is set before
    // submitting.
    LaunchedEffect(pendingSearch) {
        val p = pendingSearch ?: return@LaunchedEffect
        ClipboardOffer.pendingSearch.value = null
        viewModel.setSearch(p)
        viewModel.submitSearch()
    }

    CargoListContent(
        state = state,
        filter = filter,
        search = search,
        counts = counts,
        onOpenCargo = onCargoClick,
        onOpenNotifications = onOpenNotifications,
        onSetFilter = viewModel::setFilter,
        onSetSearch = viewModel::setSearch,
        onSubmitSearch = viewModel::submitSearch,
        onRefresh = viewModel::refresh,
        onPullRefresh = viewModel::pullRefresh,
        onLoadMore = { viewModel.loadMore() },
    )
}

/**
 * Receives all data and actions as parameters. It owns only the scroll state, the keyboard
 * controller and the unread count read from composition locals.
 */
@Composable
private fun CargoListContent(
    state: UiState<CargoListData>,
    filter: CargoFilter,
    search: String,
    counts: CargoCounts?,
    onOpenCargo: (String) -> Unit,
    onOpenNotifications: () -> Unit,
    onSetFilter: (CargoFilter) -> Unit,
    onSetSearch: (String) -> Unit,
    onSubmitSearch: () -> Unit,
    onRefresh: () -> Unit,
    onPullRefresh: () -> Unit,
    onLoadMore: () -> Unit,
) {
    val colors = LocalYcColors.current
    // Remembered above the state switch, so the scroll position survives a Loading to Success
    // round trip in this composition.
    val listState = rememberLazyListState()
    val keyboard = LocalSoftwareKeyboardController.current
    val unreadNotifications = LocalUnreadNotifications.current

    Box(modifier = Modifier.fillMaxSize().background(colors.ground)) {
        Column(modifier = Modifier.fillMaxSize()) {
            BrandTopBar(
                title = stringResource(R.string.cargos_title),
                showNotifications = true,
                onNotificationsClick = onOpenNotifications,
                unreadNotifications = unreadNotifications,
            )

            // Arama alani; gonderince klavye gizlenir
            WashSearchField(
                value = search,
                onValueChange = onSetSearch,
                placeholder = stringResource(R.string.cargos_search_hint_v2),
                onSubmit = {
                    keyboard?.hide()
                    onSubmitSearch()
                },
                onClear = {
                    onSetSearch("")
                    onSubmitSearch()
                },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )

            // Takes the same path as a typed submit: hide the keyboard, store the query, then run
            // the search.
            ClipboardTrackingOffer(
                onSearch = { q ->
                    keyboard?.hide()
                    onSetSearch(q)
                    onSubmitSearch()
                },
                modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp),
            )

            Spacer(Modifier.height(10.dp))

            // Sorun filtresi sayisi sifirsa gizlenir; seciliyse gorunur kalir.
            val filters = CargoFilter.entries.filter { f ->
                f != CargoFilter.Problem || f == filter || (counts?.get(ShipStatus.Problem) ?: 0) > 0
            }
            // The current filter is always kept in filters, so indexOf never returns -1. The
            // Problem segment may be missing, which shifts indices, so onSelect maps an index back
            // through the same filters list. Example: Problem count 0 and filter All drops
            // Problem, and tapping index 1 selects the entry after All in the shortened list.
            UnderlineSegments(
                items = filters.map { f ->
                    when (val s = f.status) {
                        // A filter without a status is the all segment and shows counts.total.
                        // Before counts arrive, every segment count is null.
                        null -> SegmentItem(
                            label = stringResource(R.string.cargos_segment_all),
                            count = counts?.total,
                        )
                        else -> SegmentItem(
                            label = stringResource(statusStyle(s).labelRes),
                            count = counts?.get(s),
                        )
                    }
                },
                selectedIndex = filters.indexOf(filter),
                onSelect = { onSetFilter(filters[it]) },
                modifier = Modifier.padding(horizontal = 16.dp),
            )

            // Only the Success branch builds the list. Every other state replaces it with a
            // full-body placeholder, and the offline and error states retry through onRefresh.
            when (state) {
                UiState.Loading -> LoadingState()
                UiState.Empty -> EmptyState(
                    title = stringResource(R.string.cargos_empty_title),
                    subtitle = stringResource(R.string.cargos_empty_sub),
                )
                UiState.Offline -> ErrorState(
                    title = stringResource(R.string.error_offline_title),
                    message = stringResource(R.string.error_offline_subtitle),
                    onRetry = onRefresh,
                )
                is UiState.Error -> ErrorState(
                    message = stringResource(state.messageRes),
                    canRetry = state.canRetry,
                    onRetry = onRefresh,
                )
                is UiState.Success -> {
                    val data = state.data
                    // Shown above the list whenever the data came from cache.
                    CachedDataBanner(offline = data.fromCache)

                    // Sonsuz kaydirma: listenin sonuna yaklasinca sonraki sayfayi yukle
                    val shouldLoadMore by remember(listState, data) {
                        // Recreated for each new data instance because remember is keyed on data,
                        // so the flags read below are never stale.
                        derivedStateOf {
                            // With nothing visible yet, the index defaults to 0. This index counts
                            // every LazyColumn entry, headers and spacers included, not only cargo
                            // rows.
                            val lastIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                            // Trips within three positions of the loaded item count. Example: 20
                            // items become true once index 17 is visible. An empty list gives 0 >=
                            // -3, so it loads immediately if more pages exist.
                            lastIndex >= data.items.size - 3 &&
                                data.canLoadMore &&
                                !data.isLoadingMore
                        }
                    }
                    // Fires only on a change to true. While a page loads, isLoadingMore makes the
                    // flag false, so reaching the end again triggers the next request.
                    LaunchedEffect(shouldLoadMore) {
                        if (shouldLoadMore) onLoadMore()
                    }

                    // Aktif durumlar grup baslikli listelenir, bitenler ayri tutulur.
                    val activeGroups = GroupOrder
                        .map { s -> s to data.items.filter { it.status == s } }
                    // The finished bucket: every loaded item whose status is outside
                    // ShipStatus.active.
                    val doneItems = data.items
                        .filter { it.status !in ShipStatus.active }

                    // Pull-to-refresh wrapper. Its spinner follows data.isRefreshing, not the
                    // whole-screen Loading state.
                    RefreshBox(
                        refreshing = data.isRefreshing,
                        onRefresh = onPullRefresh,
                    ) {
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                start = 16.dp,
                                end = 16.dp,
                                top = 18.dp,
                                bottom = ListBottomPadding,
                            ),
                        ) {
                            // Group titles show the server count only when the search is blank.
                            // Otherwise they show the loaded group size, because counts are not
                            // search-filtered. Example: Enroute count 12 with 5 loaded shows 12
                            // for a blank search and 5 for "ab".
                            activeGroups.forEach { (s, groupItems) ->
                                cargoGroup(
                                    key = s.name,
                                    titleProvider = {
                                        val count = counts?.get(s)
                                            ?.takeIf { search.isBlank() }
                                            ?: groupItems.size
                                        stringResource(
                                            R.string.cargos_group_title,
                                            stringResource(statusStyle(s).labelRes),
                                            count,
                                        )
                                    },
                                    items = groupItems,
                                    onOpenCargo = onOpenCargo,
                                )
                            }

                            // Uses the server count for Accepted and falls back to the loaded
                            // finished items when counts are null.
                            val doneCount = counts?.get(ShipStatus.Accepted)
                                ?: doneItems.size
                            val showDoneSummary = search.isBlank() && doneCount > 0

                            // Under the Done filter the header always appears, even with no items.
                            // Elsewhere it needs a blank search, a positive count and at least one
                            // loaded finished item.
                            if (filter == CargoFilter.Done || (showDoneSummary && doneItems.isNotEmpty())) {
                                item(key = "done-group") {
                                    Spacer(Modifier.height(20.dp))
                                    CapsLabel(stringResource(R.string.status_received))
                                    Spacer(Modifier.height(8.dp))
                                }
                            }

                            // Biten kargolar: Bitenler filtresinde tam liste, aksi halde ozet karti.
                            if (filter == CargoFilter.Done) {
                                // Keys are prefixed "done-" so they cannot clash with group row
                                // keys, which are raw ids. LazyColumn rejects duplicate keys.
                                items(
                                    count = doneItems.size,
                                    key = { "done-${doneItems[it].id}" },
                                ) { index ->
                                    val c = doneItems[index]
                                    CargoRow(
                                        cargo = c,
                                        onClick = { onOpenCargo(c.id) },
                                        modifier = Modifier.padding(bottom = 8.dp),
                                    )
                                }
                            } else if (showDoneSummary) {
                                // The summary card replaces the finished rows outside the Done
                                // filter, and tapping it switches to that filter.
                                item(key = "done-summary") {
                                    DoneSummaryCard(
                                        count = doneCount,
                                        weightKg = counts?.doneWeightKg,
                                        onClick = { onSetFilter(CargoFilter.Done) },
                                    )
                                }
                            }

                            // Trailing indicator while the next page loads, placed after every
                            // group and finished entry.
                            if (data.isLoadingMore) {
                                item(key = "loading-more") {
                                    Box(
                                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Text("…", color = colors.ink3)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Tek durum grubu: baslik etiketi + kargolar; bos grup gosterilmez. */
private fun LazyListScope.cargoGroup(
    key: String,
    titleProvider: @Composable () -> String,
    items: List<CargoSummary>,
    onOpenCargo: (String) -> Unit,
) {
    // Returning before any item() call means an empty group emits no header and no spacer.
    if (items.isEmpty()) return
    // titleProvider is invoked inside the item content, so its stringResource calls run in
    // composition.
    item(key = "group-$key") {
        CapsLabel(titleProvider())
        Spacer(Modifier.height(8.dp))
    }
    // Row keys are bare cargo ids, so an id must not repeat across groups within one list.
    items(count = items.size, key = { items[it].id }) { index ->
        val c = items[index]
        CargoRow(
            cargo = c,
            onClick = { onOpenCargo(c.id) },
            modifier = Modifier.padding(bottom = 8.dp),
        )
    }
    // The trailing spacer gets its own key, which keeps the keys of separate groups distinct.
    item(key = "group-$key-end") { Spacer(Modifier.height(6.dp)) }
}

/** Biten kargolar ozet karti: sayi + toplam agirlik, "Bitenler"e gider. */
@Composable
private fun DoneSummaryCard(
    count: Int,
    weightKg: Double?,
    onClick: () -> Unit,
) {
    val colors = LocalYcColors.current
    // The whole card is the click target, so the icon, text and arrow all lead to the Done filter.
    InkCard(
        cornerRadius = 13.dp,
        onClick = onClick,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Decorative icon tile. contentDescription is null, so accessibility services skip it.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(YcRadius.thumb))
                    .background(colors.wash),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Outlined.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(19.dp),
                    tint = colors.ink2,
                )
            }
            Spacer(Modifier.width(11.dp))
            // Weight 1 lets the text column fill the space between the icon tile and the arrow,
            // keeping the arrow at the end.
            Column(modifier = Modifier.weight(1f)) {
                // count is passed twice: once to pick the plural form and once as the format
                // argument.
                Text(
                    text = pluralStringResource(R.plurals.cargos_done_summary, count, count),
                    color = colors.ink,
                    style = MaterialTheme.typography.titleSmall.copy(fontSize = 13.5.sp),
                )
                // The weight line is dropped when the weight is null, zero or negative.
                if (weightKg != null && weightKg > 0) {
                    Spacer(Modifier.height(2.dp))
                    // String.format without a locale uses the default locale, so the decimal
                    // separator follows the device. Example: 1234.56 formats as 1234.6 with one
                    // decimal.
                    Text(
                        text = stringResource(
                            R.string.cargos_done_weight,
                            String.format("%.1f", weightKg),
                        ),
                        color = colors.ink3,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Trailing chevron. The auto-mirrored icon flips in right-to-left layouts.
            Icon(
                Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colors.ink3,
            )
        }
    }
}
