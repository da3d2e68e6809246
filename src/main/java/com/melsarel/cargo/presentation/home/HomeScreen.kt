/*
 * Renders the home screen from a view model's UI state, showing a loading, offline, error or empty
 * placeholder, or a scrollable pull-to-refresh body once data arrives. HomeScreen collects the
 * state and a separate refreshing flag and hands successful data to HomeContent. HomeContent owns
 * the status filter and stores it by enum name in saveable state. The overview tiles and the
 * problem row both change that filter through one shared toggle callback, and the filtered list is
 * drawn as CargoRow items. Navigation leaves the screen only through the lambdas passed in: a
 * cargo id, a shipment number or a search string.
 */
package com.melsarel.cargo.presentation.home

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.ClipboardTrackingOffer
import com.melsarel.cargo.core.ui.components.GoldBlock
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.EmptyState
import com.melsarel.cargo.core.ui.components.ProductThumb
import com.melsarel.cargo.core.ui.components.RefreshBox
import com.melsarel.cargo.core.ui.components.SectionCaps
import com.melsarel.cargo.core.ui.components.StatusPill
import com.melsarel.cargo.core.ui.components.ShipmentTrack
import com.melsarel.cargo.core.ui.components.TrackingCode
import com.melsarel.cargo.core.ui.components.cargoTrackStops
import com.melsarel.cargo.core.ui.components.trackStageIndex
import com.melsarel.cargo.core.ui.components.statusStyle
import com.melsarel.cargo.core.ui.components.LocalUnreadNotifications
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.TabularFeatures
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.NearestShipment
import com.melsarel.cargo.domain.model.ShipStatus
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Главная. Сверху вниз: подсказка из буфера обмена · обзор доставок · «ближайшая доставка» ·
 * активные грузы.
 *
 * Обзор кликабельный: статусная плитка = фильтр списка «Активные грузы».
 */
@Composable
fun HomeScreen(
    onCargoClick: (String) -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenShipment: (String) -> Unit,
    onOpenSearch: (String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // Collection is lifecycle-aware, so the flow stops being collected while the screen is below
    // the started state and resumes when it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Refreshing is a separate flow from state, so a pull-to-refresh spinner can run over existing
    // Success content instead of swapping the body for the Loading placeholder.
    val refreshing by viewModel.refreshing.collectAsStateWithLifecycle()
    val c = LocalYcColors.current

    // The top bar sits outside the when, so it stays visible in every state branch, including
    // loading and error.
    Column(Modifier.fillMaxSize().background(c.ground)) {
        BrandTopBar(
            title = stringResource(R.string.app_name),
            showNotifications = true,
            onNotificationsClick = onOpenNotifications,
            unreadNotifications = LocalUnreadNotifications.current,
        )
        // The local val s is needed because state is a delegated property and cannot be
        // smart-cast; the Error and Success branches read s.messageRes, s.canRetry and s.data
        // through it.
        when (val s = state) {
            UiState.Loading -> LoadingState()
            // The Offline and Error branches retry through viewModel::load. Only the Success
            // branch uses viewModel::refresh, through RefreshBox.
            UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = viewModel::load,
            )
            is UiState.Error -> ErrorState(message = stringResource(s.messageRes), canRetry = s.canRetry, onRetry = viewModel::load)
            UiState.Empty -> EmptyState(
                icon = Icons.Outlined.Inbox,
                title = stringResource(R.string.home_empty_cargos),
                subtitle = stringResource(R.string.home_empty_cargos_sub),
            )
            is UiState.Success -> RefreshBox(refreshing = refreshing, onRefresh = viewModel::refresh) {
                // The callbacks are renamed on the way in: onCargoClick becomes onOpenCargo and
                // onOpenSearch becomes onSearchCargo, so keep their order in mind when editing the
                // call.
                HomeContent(s.data, onCargoClick, onOpenShipment, onOpenSearch)
            }
        }
    }
}

/**
 * Lays out the successful body. It holds the selected status filter, derives the visible list and
 * the header count from it, and passes a single toggle callback to both the overview tiles and the
 * problem row, so they always agree on which status is selected.
 */
@Composable
private fun HomeContent(
    data: HomeData,
    onOpenCargo: (String) -> Unit,
    onOpenShipment: (String) -> Unit,
    onSearchCargo: (String) -> Unit,
) {
    val c = LocalYcColors.current
    // Фильтр = активная статусная плитка. Живёт здесь, на ней же считается список ниже.
    // rememberSaveable: переживает смену конфигурации.
    // Enum на границу Bundle не кладётся — храним имя.
    var statusName: String? by rememberSaveable { mutableStateOf<String?>(null) }
    // valueOf needs the saved name to match an enum constant exactly. The only writer is st.name
    // in the toggle below, so a restored value comes from a real constant.
    val status: ShipStatus? = statusName?.let { ShipStatus.valueOf(it) }
    // The filter is recomputed only when the active list or the selected status changes. For
    // example, with active cargos A (Enroute) and B (Problem) and status Problem, the result is
    // just [B]; with no status, the list is passed through unchanged.
    val list = remember(data.active, status) {
        if (status == null) data.active else data.active.filter { it.status == status }
    }
    // Тумблер: тап по уже активной плитке снимает фильтр.
    val onSelectStatus = remember(statusName) {
        { st: ShipStatus -> statusName = if (st == status) null else st.name }
    }

    // The whole body scrolls as one Column, and the cargo list below is built with forEach rather
    // than lazily, so every row is composed at once.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 24.dp),
    ) {
        // ① предложение найти трек-номер из буфера обмена.
        ClipboardTrackingOffer(
            onSearch = onSearchCargo,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 6.dp),
        )

        // ② обзор доставок: плитки статусов, тап по плитке = фильтр списка.
        DeliveryOverview(
            buckets = data.buckets,
            selected = status,
            onSelect = onSelectStatus,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp),
        )

        // Проблема — отдельным рядком под обзором. Показывается только когда проблемные грузы есть.
        val problemCount = data.buckets[ShipStatus.Problem] ?: 0
        // The count comes from the buckets map, not from the filtered list. A missing key or a
        // zero hides the row entirely.
        if (problemCount > 0) {
            // The spacer is inside the if, so no gap is left behind when the row is hidden.
            Spacer(Modifier.height(10.dp))
            // The row shares onSelectStatus with the tiles, so tapping it while Problem is already
            // selected clears the filter, and the problem row and any tile cannot both be
            // highlighted.
            ProblemRow(
                count = problemCount,
                selected = status == ShipStatus.Problem,
                onClick = { onSelectStatus(ShipStatus.Problem) },
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }

        // Ближайшая доставка; тап открывает эту отправку.
        data.nearestShipment?.let { nearest ->
            Spacer(Modifier.height(10.dp))
            // The banner is shown only when nearestShipment is non-null, and a tap hands its
            // number, not an id, to onOpenShipment.
            NearestDeliveryBanner(
                shipment = nearest,
                onClick = { onOpenShipment(nearest.number) },
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }

        // Заголовок секции: без фильтра — «Активные грузы» и сумма по активным статусам;
        // с фильтром — название статуса и его счетчик.
        SectionCaps(
            text = status?.let { stringResource(statusStyle(it).labelRes) } ?: stringResource(R.string.home_active_cargos),
            modifier = Modifier.padding(horizontal = 16.dp),
            topPadding = 20.dp,
        ) {
            // With a filter, the header shows that status's bucket. Without one, it sums the
            // buckets of every status in ShipStatus.active, treating missing keys as 0; if those
            // statuses hold 3 and 2, the header reads 5. The number can differ from the number of
            // rows drawn, because it does not come from the list.
            Text(
                text = (
                    if (status != null) data.buckets[status] ?: 0
                    else ShipStatus.active.sumOf { data.buckets[it] ?: 0 }
                    ).toString(),
                color = c.ink3,
                style = MaterialTheme.typography.labelSmall.copy(fontFeatureSettings = TabularFeatures),
            )
        }
        // Пустой список (в том числе под фильтром) — карточка-заглушка.
        if (list.isEmpty()) {
            // This placeholder appears both when there are no active cargos and when the chosen
            // filter matches none of them. It reuses the string of the top-level Empty state.
            InkCard(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.home_empty_cargos),
                    color = c.ink2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                // Each row opens its cargo by cargo.id. The click lambda captures that row's
                // cargo, not the loop variable's later value.
                list.forEach { cargo ->
                    CargoRow(cargo, { onOpenCargo(cargo.id) })
                }
            }
        }
    }
}

/** Баннер ближайшей отправки: крупно — сколько дней до прибытия. */
@Composable
private fun NearestDeliveryBanner(
    shipment: NearestShipment,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = LocalYcColors.current
    // days is null when either eta is null or daysRemaining is null, and the first branch below
    // treats both cases the same way.
    val days = shipment.eta?.daysRemaining
    // Крупная строка — обратный отсчет в днях; при просрочке — статус просрочки.
    val bigLine = when {
        // Branch order matters: unknown days come first, then overdue, then today. An overdue
        // shipment therefore shows the overdue label even if its day count is zero or negative.
        days == null -> stringResource(R.string.home_nearest_unknown)
        // eta is not null here. days comes from eta?.daysRemaining, so a null eta gives null
        // days, and the first branch has already handled that.
        shipment.eta.overdue -> stringResource(R.string.status_overdue)
        // Zero or a negative count that is not flagged as overdue reads as today. A count of 3
        // goes to the plural resource as both the quantity and the format argument.
        days <= 0 -> stringResource(R.string.home_nearest_today)
        else -> pluralStringResource(R.plurals.home_nearest_in_days, days, days)
    }
    // clip comes before clickable, so the press ripple is bounded by the rounded card shape
    // instead of spilling into a rectangle.
    GoldBlock(
        modifier = modifier.clip(RoundedCornerShape(YcRadius.card)).clickable(onClick = onClick),
        padding = 14.dp,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            // The weight gives the text column all the width the 10dp gap and the 36dp arrow
            // circle leave free, so long text wraps or ellipsizes instead of pushing the arrow off
            // screen.
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.home_nearest_title).uppercase(),
                    color = c.goldText,
                    style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.8.sp),
                )
                // The muted detail line drops absent parts through listOfNotNull. With no stage
                // name and a delay of 2, it reads as the shipment number, a dot separator, then
                // the short delay text.
                Spacer(Modifier.height(4.dp))
                // Главная строка — дни до прибытия.
                Text(
                    text = bigLine,
                    color = c.onGoldWash,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.5).sp,
                    ),
                    maxLines = 1,
                )
                Spacer(Modifier.height(3.dp))
                // Номер отправки, этап и задержка, если есть.
                Text(
                    text = listOfNotNull(
                        stringResource(R.string.shipment_number, shipment.number),
                        shipment.stageName,
                        shipment.eta?.delayDays?.takeIf { it > 0 }?.let {
                            // The delay text appears only when delayDays is positive; a null, zero
                            // or negative value is skipped along with its separator.
                            stringResource(R.string.status_delay_short, it)
                        },
                    ).joinToString(" · "),
                    color = c.onGoldWashMuted,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(10.dp))
            Box(
                Modifier.size(36.dp).clip(CircleShape).background(c.card),
                contentAlignment = Alignment.Center,
            ) {
                // The arrow carries no content description because it is decorative; the click
                // target is the whole block.
                Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, Modifier.size(20.dp), tint = c.ink)
            }
        }
    }
}

/**
 * Обзор доставок: заголовок со временем обновления и ряд плиток по шкале статусов.
 */
@Composable
private fun DeliveryOverview(
    buckets: Map<ShipStatus, Int>,
    selected: ShipStatus?,
    onSelect: (ShipStatus) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Draws the overview card, with a title, an update time and one equal-width tile per status in
    // ShipStatus.scale, each reporting taps through onSelect.
    val c = LocalYcColors.current
    // Время обновления: момент, когда пришли данные (ключ — сами buckets:
    // данные перезагружены → новое время).
    val updatedAt = remember(buckets) {
        // remember compares its key with equals, so a reload that produces an equal map keeps the
        // earlier time. The time is local device time in 24-hour HH:mm.
        LocalTime.now()
            .format(DateTimeFormatter.ofPattern("HH:mm"))
    }
    InkCard(
        modifier.fillMaxWidth(),
        padding = 12.dp,
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 2.dp)) {
                Text(
                    text = stringResource(R.string.home_overview_title),
                    color = c.ink,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                )
                // The label and the time are joined with a literal comma and space rather than a
                // format resource.
                Text(
                    text = stringResource(R.string.home_overview_updated) + ", " + updatedAt,
                    color = c.ink3,
                    style = MaterialTheme.typography.bodySmall.copy(fontFeatureSettings = TabularFeatures, fontSize = 11.sp),
                    maxLines = 1,
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Every tile gets weight 1f, so all tiles share the row width equally whatever
                // their counts or labels; a status with no bucket shows 0.
                ShipStatus.scale.forEach { st ->
                    val v = statusStyle(st)
                    // takeUnless returns null for Accepted, so that tile gets no click handler and
                    // can never become the selected filter. It can still be drawn as selected only
                    // if selected equals Accepted.
                    OverviewTile(
                        icon = v.icon,
                        fill = v.fill,
                        count = buckets[st] ?: 0,
                        label = stringResource(v.labelRes),
                        selected = selected == st,
                        // По Accepted не фильтруем — плитка без onClick.
                        onClick = { onSelect(st) }.takeUnless { st == ShipStatus.Accepted },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * «Проблема» — отдельным рядком под обзором. Тап = фильтр списка, как у плитки.
 */
@Composable
private fun ProblemRow(
    count: Int,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Draws the full-width problem banner, taking its colours and icon from the Problem status
    // style. Selection only raises the tint: background alpha goes from 0.10 to 0.18 and border
    // alpha from 0.35 to 0.6.
    val v = statusStyle(ShipStatus.Problem)
    val shape = RoundedCornerShape(YcRadius.card)
    // clip runs before background, border and clickable, so all three follow the rounded card
    // shape. Padding comes last, so the padded area is still clickable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(v.fill.copy(alpha = if (selected) 0.18f else 0.10f), shape)
            .border(1.dp, v.fill.copy(alpha = if (selected) 0.6f else 0.35f), shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(v.icon, contentDescription = null, Modifier.size(18.dp), tint = v.text)
        Spacer(Modifier.width(9.dp))
        // count is passed as both the plural quantity and its format argument, and the weight
        // pushes the trailing arrow to the far edge.
        Text(
            text = pluralStringResource(R.plurals.home_problem_row, count, count),
            color = v.text,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            modifier = Modifier.weight(1f),
        )
        Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, Modifier.size(18.dp), tint = v.text)
    }
}

/**
 * Draws one overview tile with an icon badge, a count and a label. When selected, the background
 * is tinted with fill at 0.14 alpha and the border at 0.55; otherwise the background is
 * transparent with the theme's hair border.
 */
@Composable
private fun OverviewTile(
    icon: ImageVector,
    fill: Color,
    count: Int,
    label: String,
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val c = LocalYcColors.current
    val shape = RoundedCornerShape(12.dp)
    val bg = if (selected) fill.copy(alpha = 0.14f) else Color.Transparent
    val border = if (selected) fill.copy(alpha = 0.55f) else c.hair
    // без onClick ячейка не кликабельна
    val tap = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    // then(tap) sits after clip, background and border and before padding, so the clickable area
    // covers the whole padded tile and its ripple stays within the rounded shape.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .clip(shape)
            .background(bg, shape)
            .border(1.dp, border, shape)
            .then(tap)
            .padding(horizontal = 4.dp, vertical = 10.dp),
    ) {
        Box(
            Modifier.size(30.dp).clip(RoundedCornerShape(9.dp)).background(fill.copy(alpha = 0.16f)),
            contentAlignment = Alignment.Center,
        ) {
            // The icon and its 0.16-alpha badge both use the status fill colour, so the same
            // colour also marks the tile's border when it is selected.
            Icon(icon, contentDescription = null, Modifier.size(17.dp), tint = fill)
        }
        Spacer(Modifier.height(7.dp))
        Text(
            count.toString(),
            color = c.ink,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold, fontFeatureSettings = TabularFeatures),
            maxLines = 1,
        )
        Spacer(Modifier.height(1.dp))
        // Setting both minLines and maxLines to 2 makes every label take exactly two lines, so
        // tiles in one row keep the same height whether a label is short or wraps.
        Text(
            label,
            color = c.ink2,
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp, lineHeight = 13.sp),
            textAlign = TextAlign.Center,
            maxLines = 2,
            minLines = 2,
        )
    }
}

/**
 * Строка груза: миниатюра, название и ETA, мета-ряд (код, статус, этап, хрупкость),
 * ниже — трек этапов.
 */
@Composable
internal fun CargoRow(cargo: CargoSummary, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Draws one cargo card: a thumbnail, a title with an optional ETA, a meta row, an optional
    // note about an expired photo, and a compact stage track. It is internal, so it can be reused
    // elsewhere in the module, and the whole card is clickable through InkCard.
    val ext = LocalYcColors.current
    InkCard(modifier, padding = 10.dp, onClick = onClick) {
        Column(Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.Top) {
                // The 38dp thumbnail width and the 10dp gap after it are repeated in the
                // expired-photo note's start padding below, so changing one requires changing the
                // other.
                ProductThumb(cargo.productKind, size = 38.dp, imageUrl = cargo.photoUrl, photoExpired = cargo.photoExpired)
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.Top) {
                        // имя груза, а если пустое — код
                        Text(
                            text = cargo.name.takeIf { !it.isNullOrBlank() } ?: cargo.itemCode,
                            color = ext.ink,
                            style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.weight(1f),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // etaLabel returns null for any cargo that is not Enroute, so the spacer
                        // and the ETA text appear together or not at all.
                        etaLabel(cargo)?.let {
                            Spacer(Modifier.width(8.dp))
                            // просрочка или задержка — красным
                            val overdue = cargo.eta?.overdue == true
                            // Red is used for an overdue cargo or for any positive delay, even
                            // when the label shows a plain day count. For example, an Enroute
                            // cargo with 4 days left and a delay of 1 shows its approximate day
                            // count in red.
                            val etaColor = when {
                                overdue -> ext.redText
                                (cargo.eta?.delayDays ?: 0) > 0 -> ext.redText
                                else -> ext.ink
                            }
                            Text(
                                it,
                                color = etaColor,
                                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold, fontFeatureSettings = TabularFeatures),
                                maxLines = 1,
                            )
                        }
                    }
                    Spacer(Modifier.height(2.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TrackingCode(itemCode = cargo.itemCode)
                        MetaDot()
                        // The status pill always shows. The stage name, and the dot before it, are
                        // added only for Enroute cargos with a non-blank stage.
                        StatusPill(status = cargo.status, fontSize = 11.sp)
                        // Этап показываем только для грузов «В пути».
                        cargo.stageName?.takeIf { cargo.status == ShipStatus.Enroute && it.isNotBlank() }?.let { stage ->
                            MetaDot()
                            Text(
                                stage,
                                color = ext.ink2,
                                style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp),
                                modifier = Modifier.weight(1f, fill = false), // длинный этап обрезается, не разрывая ряд
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // The fragile marker adds its own separator dot, so the dots stay correct
                        // whether or not a stage name was shown before it.
                        if (cargo.isFragile) {
                            MetaDot()
                            // Хрупкость — тем же красным, что и просрочка.
                            Icon(
                                Icons.Outlined.WarningAmber,
                                contentDescription = null,
                                modifier = Modifier.size(11.dp),
                                tint = ext.redText,
                            )
                            Spacer(Modifier.width(3.dp))
                            Text(
                                stringResource(R.string.cargo_fragile),
                                color = ext.redText,
                                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold, fontSize = 11.sp),
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
            // The note about an expired photo sits below the main row, indented to line up with
            // the title text instead of the thumbnail.
            if (cargo.photoExpired) { // фото по ссылке истекло — строкой ниже
                Spacer(Modifier.height(4.dp))
                Text(
                    stringResource(R.string.cargo_photo_expired_short),
                    color = ext.ink3,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp),
                    // отступ = ширина миниатюры + зазор
                    modifier = Modifier.padding(start = 38.dp + 10.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The track is drawn in compact form, using the stops built from the cargo and an
            // index derived from cargo.stage to mark the current stop.
            Spacer(Modifier.height(8.dp))
            // Трек этапов с подсветкой текущего.
            ShipmentTrack(
                stops = cargoTrackStops(cargo),
                stage = trackStageIndex(cargo.stage),
                compact = true,
            )
        }
    }
}

/** Разделитель «·» мета-ряда. */
@Composable
private fun MetaDot() {
    // Draws the separator dot with 5dp on each side in the muted ink colour at the meta row's 11sp
    // size.
    val ext = LocalYcColors.current
    Text("·", color = ext.ink3, style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp), modifier = Modifier.padding(horizontal = 5.dp))
}

/** Метка срока: только для грузов в пути — просрочка или примерное число дней. */
@Composable
private fun etaLabel(cargo: CargoSummary): String? {
    // This is composable only because stringResource needs composition. The status is checked
    // first, so the overdue flag and the day count are ignored for any non-Enroute cargo. An
    // Enroute cargo that is not overdue and has 5 days left gets the approximate-days string with
    // 5; one with no day count gets null, and the caller shows nothing.
    val days = cargo.eta?.daysRemaining
    return when {
        cargo.status != ShipStatus.Enroute -> null
        cargo.eta?.overdue == true -> stringResource(R.string.status_overdue)
        days != null -> stringResource(R.string.cargo_eta_approx_days, days)
        else -> null
    }
}
