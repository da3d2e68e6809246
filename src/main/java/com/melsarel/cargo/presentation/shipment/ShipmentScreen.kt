/*
 * Renders the detail screen for one shipment from a Hilt-provided view model. ShipmentScreen
 * collects two flows from the model, `state` and `refreshing`, and draws a back-enabled top bar
 * above a branch on UiState. The loading, empty, offline and error states each get their own
 * placeholder, and the offline and error states retry through `model.load`. Only Success hands its
 * ShipmentData to ShipmentContent, wrapped in a RefreshBox that calls `model.refresh`.
 * ShipmentContent builds one scrolling column: ETA block, spec strip, track, money summary ending
 * in ToPayRow, waybill link and cargo list. Navigation leaves the screen only through the
 * id-taking callbacks.
 */
package com.melsarel.cargo.presentation.shipment

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.DetailRow
import com.melsarel.cargo.core.ui.components.EmptyState
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.GoldBlock
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.NavRow
import com.melsarel.cargo.core.ui.components.RefreshBox
import com.melsarel.cargo.core.ui.components.SectionCaps
import com.melsarel.cargo.core.ui.components.SpecItem
import com.melsarel.cargo.core.ui.components.SpecStrip
import com.melsarel.cargo.core.ui.components.ShipmentTrack
import com.melsarel.cargo.core.ui.components.cargoTrackStops
import com.melsarel.cargo.core.ui.components.trackStageIndex
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.TabularFeatures
import com.melsarel.cargo.core.utils.formatEtaDate
import com.melsarel.cargo.presentation.home.CargoRow
import com.melsarel.cargo.presentation.waybills.waybillMoney

// Детали отправки: ETA-блок, сводка, накладная и список грузов.

@Composable
fun ShipmentScreen(
    onBack: () -> Unit,
    onOpenCargo: (String) -> Unit,
    onOpenWaybill: (String) -> Unit,
    model: ShipmentViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // flow is not read while the screen is in the background.
    val uiState by model.state.collectAsStateWithLifecycle()
    // Kept apart from uiState: the refresh indicator is only used inside the Success branch, so
    // existing content stays on screen while it shows.
    val refreshing by model.refreshing.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.ground),
    ) {
        // The bar sits outside the `when`, so the title and back button appear in every state. It
        // is titled from `model.number` rather than loaded data, so it is filled in even during
        // Loading or errors.
        BrandTopBar(
            title = stringResource(R.string.shipment_number, model.number),
            showBack = true,
            onBack = onBack,
        )
        // Copying the delegated `uiState` into a local `val` is what lets the `is UiState.Error`
        // and `is UiState.Success` branches smart-cast; Kotlin cannot smart-cast a delegated
        // property.
        when (val state = uiState) {
            UiState.Loading -> LoadingState()
            UiState.Empty -> EmptyState(
                icon = Icons.Outlined.LocalShipping,
                title = stringResource(R.string.shipment_empty),
                actionLabel = null,
            )
            // Offline and Error both retry through `model.load`, not `model.refresh`.
            UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = model::load,
            )
            is UiState.Error -> ErrorState(
                message = stringResource(state.messageRes),
                canRetry = state.canRetry,
                onRetry = model::load,
            )
            is UiState.Success -> RefreshBox(
                refreshing = refreshing,
                onRefresh = model::refresh,
            ) {
                // Only this branch reaches the content, so ShipmentContent can assume its data is
                // present.
                ShipmentContent(
                    data = state.data,
                    onOpenCargo = onOpenCargo,
                    onOpenWaybill = onOpenWaybill,
                )
            }
        }
    }
}

/**
 * Renders already-loaded data and holds no state of its own beyond the scroll position. Every
 * cargo row is composed at once because this is a plain Column with verticalScroll rather than a
 * lazy list.
 */
@Composable
private fun ShipmentContent(
    data: ShipmentData,
    onOpenCargo: (String) -> Unit,
    onOpenWaybill: (String) -> Unit,
) {
    val colors = LocalYcColors.current
    // Resolved once and reused as the summary's fallback when `stageName` is null.
    val unknown = stringResource(R.string.cargo_unknown)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 28.dp),
    ) {
        // ETA-блок
        GoldBlock(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 4.dp),
            padding = 14.dp,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // `weight(1f)` gives the text column all width left after the right-hand status,
                // pushing that status to the card's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.shipment_eta_caps).uppercase(),
                        color = colors.goldText,
                        style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.8.sp),
                    )
                    Spacer(modifier = Modifier.height(3.dp))
                    // A null `etaDate` falls back to the `home_nearest_unknown` text instead of a
                    // date.
                    Text(
                        text = data.etaDate?.let { it.formatEtaDate() }
                            ?: stringResource(R.string.home_nearest_unknown),
                        color = colors.onGoldWash,
                        style = MaterialTheme.typography.headlineMedium.copy(
                            fontWeight = FontWeight.ExtraBold,
                            fontFeatureSettings = TabularFeatures,
                            letterSpacing = (-0.5).sp,
                        ),
                    )
                    // Only a positive delay is shown; zero or negative `delayDays` hides the line
                    // and its spacer.
                    if (data.delayDays > 0) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = stringResource(R.string.status_delay_line, data.delayDays),
                            color = colors.goldText,
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.SemiBold,
                            ),
                        )
                    }
                    // Here a null stage simply omits the line, whereas the summary below shows the
                    // `unknown` text instead.
                    data.stageName?.let {
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = it,
                            color = colors.onGoldWashMuted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                when {
                    // Branch order makes overdue win. With `overdue = true` and `daysRemaining =
                    // 3`, only the overdue label shows; with neither set, the right side is empty.
                    data.overdue -> Text(
                        text = stringResource(R.string.status_overdue),
                        color = colors.goldText,
                        style = MaterialTheme.typography.titleSmall.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                    // остаток дней до прибытия
                    data.daysRemaining != null -> Column(horizontalAlignment = Alignment.End) {
                        Text(
                            text = stringResource(R.string.cargo_eta_remaining),
                            color = colors.goldText,
                            style = MaterialTheme.typography.labelSmall.copy(
                                fontWeight = FontWeight.SemiBold,
                            ),
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        // `daysRemaining` is the format argument of `cargo_eta_days_short`; this
                        // branch is reached only when it is non-null.
                        Text(
                            text = stringResource(
                                R.string.cargo_eta_days_short,
                                data.daysRemaining,
                            ),
                            color = colors.onGoldWash,
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontWeight = FontWeight.ExtraBold,
                                fontFeatureSettings = TabularFeatures,
                            ),
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        // The cargo count is `cargos.size`. Volume uses two decimals with a fixed suffix, e.g. 1.5
        // → "1.50 м³", though `String.format` follows the default locale, so a Russian locale
        // gives "1,50 м³". The to-pay cell repeats the amount shown in ToPayRow.
        SpecStrip(
            cells = listOf(
                SpecItem(data.cargos.size.toString(), stringResource(R.string.shipment_spec_cargos)),
                SpecItem("%.2f м³".format(data.volumeM3), stringResource(R.string.shipment_spec_volume)),
                SpecItem(
                    waybillMoney(data.toPay, data.currency),
                    stringResource(R.string.shipment_spec_to_pay),
                ),
            ),
            modifier = Modifier.padding(horizontal = 16.dp),
        )

        Spacer(modifier = Modifier.height(18.dp))
        // The track is driven entirely by `data.lead`: stops with dates and the stage index both
        // come from it. `showDates = true` matches `withDates = true`.
        ShipmentTrack(
            stops = cargoTrackStops(data.lead, withDates = true),
            stage = trackStageIndex(data.lead.stage),
            modifier = Modifier.padding(horizontal = 20.dp),
            showDates = true,
        )

        SectionCaps(
            text = stringResource(R.string.shipment_section_summary),
            modifier = Modifier.padding(horizontal = 16.dp),
            topPadding = 20.dp,
        )
        // Zero padding lets rows run edge to edge, so ToPayRow's wash background spans the full
        // card width.
        InkCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            padding = 0.dp,
        ) {
            Column {
                // Weight is printed with one decimal, e.g. 12.36 → "12.4 кг", with the same
                // locale-dependent separator as the volume.
                DetailRow(
                    label = stringResource(R.string.shipment_field_weight),
                    value = "%.1f кг".format(data.weightKg),
                    mono = true,
                )
                DetailRow(
                    label = stringResource(R.string.shipment_field_pieces),
                    value = data.pieces.toString(),
                    mono = true,
                )
                DetailRow(
                    label = stringResource(R.string.shipment_field_stage),
                    value = data.stageName ?: unknown,
                )
                DetailRow(
                    label = stringResource(R.string.shipment_field_delivery),
                    value = waybillMoney(data.delivery, data.currency),
                    mono = true,
                )
                // The services row appears only for amounts above zero; 0.0 hides it entirely
                // rather than showing a zero charge.
                if (data.services > 0.0) {
                    DetailRow(
                        label = stringResource(R.string.shipment_field_services),
                        value = waybillMoney(data.services, data.currency),
                        mono = true,
                    )
                }
                // К оплате — главная цифра сводки
                ToPayRow(waybillMoney(data.toPay, data.currency))
            }
        }
        // When some cargos have no price, a count note is placed under the summary card. It is
        // hidden when `notPriced` is zero.
        if (data.notPriced > 0) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.shipment_not_priced, data.notPriced),
                modifier = Modifier.padding(horizontal = 18.dp),
                color = colors.ink3,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(modifier = Modifier.height(12.dp))
        // A local copy lets the null check below smart-cast to String, so the click lambda can
        // pass a non-null id to `onOpenWaybill`.
        val waybillId = data.waybillId
        InkCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            padding = 0.dp,
        ) {
            if (waybillId != null) {
                // `isLast = true` because this card only ever holds one row.
                NavRow(
                    icon = Icons.Outlined.Description,
                    title = stringResource(R.string.waybill_title),
                    sub = data.waybillNumber,
                    isLast = true,
                    onClick = { onOpenWaybill(waybillId) },
                )
            } else {
                // Without an id there is nothing to open, so this row gets no click handler and
                // its chevron is turned off.
                NavRow(
                    icon = Icons.Outlined.Description,
                    title = stringResource(R.string.shipment_waybill_pending),
                    isLast = true,
                    chevron = false,
                )
            }
        }

        // The trailing count repeats `cargos.size`, matching the number in the spec strip.
        SectionCaps(
            text = stringResource(R.string.shipment_section_cargos),
            modifier = Modifier.padding(horizontal = 16.dp),
            topPadding = 20.dp,
            trailing = {
                Text(
                    text = data.cargos.size.toString(),
                    color = colors.ink3,
                    style = MaterialTheme.typography.labelSmall.copy(fontFeatureSettings = TabularFeatures),
                )
            },
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // Each row opens its own cargo by `cargo.id`. An empty list leaves only the section
            // header.
            for (cargo in data.cargos) {
                CargoRow(cargo, onClick = { onOpenCargo(cargo.id) })
            }
        }
    }
}

// Строка «К оплате»: крупнее прочих DetailRow (главная цифра).
@Composable
private fun ToPayRow(amount: String) {
    val colors = LocalYcColors.current
    // The `wash` background and larger bold type set this row apart from the DetailRows above. The
    // label's `weight(1f)` pushes the amount to the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.wash)
            .padding(horizontal = 14.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.shipment_field_to_pay),
            modifier = Modifier.weight(1f),
            color = colors.ink,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
        )
        Text(
            text = amount,
            color = colors.ink,
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.ExtraBold,
                fontFeatureSettings = TabularFeatures,
            ),
        )
    }
}
