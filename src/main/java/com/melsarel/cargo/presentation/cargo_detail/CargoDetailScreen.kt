/*
 * Renders the cargo detail screen. CargoDetailScreen collects the view model's state, refreshing,
 * confirming, offline and rename-dialog flows, then picks a loading, empty, offline, error or
 * content branch from the UiState. On success, CargoDetailContent stacks several sections: the
 * header, a photo strip or expired-photo note, the ETA block, the stage track, route stages, the
 * cost strip, services, navigation rows, detail rows and action buttons, each shown only when its
 * data is present. Confirm-received and rename actions go back to the view model, and waybill and
 * shipment ids go to the caller's navigation lambdas, while copy and share act on the Android
 * context directly. Local UI state such as the confirm-dialog flag, the photo viewer index and the
 * rename text lives in remember and is lost when its composable leaves the composition.
 */
package com.melsarel.cargo.presentation.cargo_detail

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.HideImage
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.CachedDataBanner
import com.melsarel.cargo.core.ui.components.DetailRow
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.GhostButton
import com.melsarel.cargo.core.ui.components.GoldBlock
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.NavRow
import com.melsarel.cargo.core.ui.components.PhotoGalleryDialog
import com.melsarel.cargo.core.ui.components.ProductThumb
import com.melsarel.cargo.core.ui.components.RefreshBox
import com.melsarel.cargo.core.ui.components.SectionCaps
import com.melsarel.cargo.core.ui.components.ShipmentTrack
import com.melsarel.cargo.core.ui.components.SpecItem
import com.melsarel.cargo.core.ui.components.SpecStrip
import com.melsarel.cargo.core.ui.components.StatusPill
import com.melsarel.cargo.core.ui.components.TrackingCode
import com.melsarel.cargo.core.ui.components.cargoTrackStops
import com.melsarel.cargo.core.ui.components.trackStageIndex
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.TabularFeatures
import com.melsarel.cargo.core.ui.theme.YcExtraColors
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.core.ui.theme.YcType
import com.melsarel.cargo.core.utils.copyToClipboard
import com.melsarel.cargo.core.utils.formatEtaDate
import com.melsarel.cargo.core.utils.formatMediumDate
import com.melsarel.cargo.core.utils.formatMediumDateTime
import com.melsarel.cargo.core.utils.formatShortDate
import com.melsarel.cargo.domain.model.CargoCharge
import com.melsarel.cargo.domain.model.CargoDetail
import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.PHOTO_RETENTION_DAYS
import com.melsarel.cargo.domain.model.ShipStatus
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateful entry point that owns the view model wiring. The view model defaults to the Hilt
 * instance for the nearest ViewModelStoreOwner. The rename dialog is placed after the Column, not
 * inside a state branch, so it can appear over any of the state branches.
 */
@Composable
fun CargoDetailScreen(
    onBack: () -> Unit,
    snackbarHostState: SnackbarHostState,
    onOpenWaybill: (String) -> Unit = {},
    onOpenShipment: (String) -> Unit = {},
    viewModel: CargoDetailViewModel = hiltViewModel(),
) {
    // Each flow is collected separately and only while the lifecycle is at least STARTED, so a
    // change in one of them recomposes only the code that reads it.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val refreshing by viewModel.refreshing.collectAsStateWithLifecycle()
    val confirming by viewModel.confirming.collectAsStateWithLifecycle()
    val offline by viewModel.offline.collectAsStateWithLifecycle()
    val renameDialog by viewModel.renameDialog.collectAsStateWithLifecycle()
    // Resources are read here because the snackbar text is resolved inside a coroutine, where
    // stringResource cannot be called.
    val resources = LocalResources.current
    val colors = LocalYcColors.current

    // Keyed on the view model and resources, so a change of either cancels this collector and
    // starts a new one. showSnackbar suspends until the snackbar is dismissed, so the next event
    // is not collected until the current snackbar is gone.
    LaunchedEffect(viewModel, resources) {
        viewModel.events.collect { event ->
            when (event) {
                is CargoDetailEvent.ShowSnackbar -> snackbarHostState.showSnackbar(resources.getString(event.messageRes))
            }
        }
    }

    // The banner sits above the state branches, so the offline hint shows with cached content as
    // well as with the loading and error states.
    Column(Modifier.fillMaxSize().background(colors.ground)) {
        BrandTopBar(title = stringResource(R.string.cargo_detail_title), showBack = true, onBack = onBack)
        CachedDataBanner(offline = offline)

        // The delegated uiState is copied into a local val so that the is-branches can smart-cast
        // it to read messageRes, canRetry and data.
        when (val state = uiState) {
            // Loading replaces the whole body, unlike a refresh, which keeps the loaded content on
            // screen under RefreshBox.
            UiState.Loading -> LoadingState()
            // A missing cargo has no retry; the Offline and Error branches retry through load, and
            // Error only when its canRetry flag allows it.
            UiState.Empty -> ErrorState(
                title = stringResource(R.string.error_not_found),
                canRetry = false,
            )

            UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = viewModel::load,
            )

            is UiState.Error -> ErrorState(
                message = stringResource(state.messageRes),
                onRetry = viewModel::load,
                canRetry = state.canRetry,
            )

            is UiState.Success -> RefreshBox(
                refreshing = refreshing,
                onRefresh = viewModel::refresh,
            ) {
                // Pull-to-refresh calls refresh while this content stays visible; the separate
                // refreshing flow drives the indicator without sending the screen back to Loading.
                CargoDetailContent(
                    detail = state.data,
                    snackbarHostState = snackbarHostState,
                    onConfirmReceived = viewModel::confirmReceived,
                    onRenameOpen = viewModel::openRenameDialog,
                    onOpenWaybill = onOpenWaybill,
                    onOpenShipment = onOpenShipment,
                    confirming = confirming,
                )
            }
        }
    }

    // The dialog's visibility, initial name, submitting flag and error all come from the view
    // model, so opening, submitting and closing go through its methods rather than local state.
    if (renameDialog.visible) {
        RenameCargoDialog(
            state = renameDialog,
            onSubmit = viewModel::submitRename,
            onDismiss = viewModel::closeRenameDialog,
        )
    }
}

/**
 * Stateless layout for one loaded CargoDetail. Most data comes from detail.summary, and each
 * optional section checks its own data before it is drawn. The callbacks are passed straight to
 * buttons and rows without any change.
 */
@Composable
private fun CargoDetailContent(
    detail: CargoDetail,
    snackbarHostState: SnackbarHostState,
    confirming: Boolean,
    onConfirmReceived: () -> Unit,
    onRenameOpen: () -> Unit,
    onOpenWaybill: (String) -> Unit,
    onOpenShipment: (String) -> Unit
) {
    val colors = LocalYcColors.current
    val context = LocalContext.current
    // This scope is tied to the composition; a snackbar launched from the copy click is cancelled
    // if this content leaves the screen.
    val scope = rememberCoroutineScope()
    // Resolved during composition because the click lambda that shows it cannot call
    // stringResource.
    val copiedMessage = stringResource(R.string.copied_to_clipboard)
    val summary = detail.summary

    // The whole column scrolls vertically; the only lazy list inside, PhotoStrip, scrolls
    // horizontally, so the two do not compete for the same direction.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 28.dp)
    ) {
        // Baslik: urun gorseli, ad, takip kodu ve durum.
        Row(Modifier.padding(start = 20.dp, end = 20.dp, top = 8.dp)) {
            // The thumbnail uses the summary's single photoUrl, while the gallery strip below uses
            // the detail's photoUrls list.
            ProductThumb(
                kind = summary.productKind,
                size = 68.dp,
                imageUrl = summary.photoUrl,
                // Foto suresi dolmus ve foto yoksa ipucu.
                photoExpired = summary.photoExpired && detail.photoUrls.isEmpty()
            )

            Spacer(Modifier.width(14.dp))

            // weight(1f) gives the text column whatever width is left after the 68dp thumbnail and
            // the 14dp spacer.
            Column(Modifier.weight(1f)) {
                // Kullanici ADI varsa baslik o; yoksa takip kodu (ItemCode).
                // En fazla 3 satir, sigmazsa sonu kesilir.
                Text(
                    text = summary.name.ifBlank { summary.itemCode },
                    color = colors.ink,
                    style = MaterialTheme.typography.titleLarge,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TrackingCode(summary.itemCode)
                    Text(
                        text = "·",
                        color = colors.ink3,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(horizontal = 8.dp)
                    )
                    StatusPill(summary.status)

                    // Yoldaki kayitta aktif asamanin adi da gosterilir.
                    val stage = summary.stageName
                    // The stage name is appended only while the cargo is Enroute and only when the
                    // stage name is non-blank; a null or blank stage adds nothing.
                    if (summary.status == ShipStatus.Enroute && !stage.isNullOrBlank()) {
                        Text(
                            text = " · $stage",
                            color = colors.ink2,
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.SemiBold
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // Express kayit numarasi + kopyala.
                val expressNumber = summary.expressCode
                // The local val lets the non-blank check smart-cast the number to String for use
                // inside the click lambda.
                if (!expressNumber.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        // Tum satir dokunulabilir.
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .clickable {
                                // Only the raw express number is copied, not the formatted label
                                // text around it.
                                onCopyExpressCode(context, expressNumber, scope, snackbarHostState, copiedMessage)
                            }
                            .padding(vertical = 3.dp)
                    ) {
                        // Numara ekran genisligine sigmiyorsa KIRPILIR (tek satir); tam sigiyorsa
                        // tamamen gorunur. weight ile kalan alanla sinirli — asla sarmaz.
                        Text(
                            text = stringResource(R.string.cargo_express_number, expressNumber),
                            color = colors.ink2,
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontFeatureSettings = TabularFeatures
                            ),
                            modifier = Modifier.weight(1f, fill = false),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Spacer(Modifier.width(6.dp))
                        Icon(
                            imageVector = Icons.Outlined.ContentCopy,
                            contentDescription = stringResource(R.string.action_copy),
                            tint = colors.ink3,
                            modifier = Modifier.size(14.dp)
                        )
                    }
                }
                // Kirilgan kalem notu.
                if (summary.isFragile) {
                    Spacer(Modifier.height(5.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Outlined.WarningAmber,
                            contentDescription = null,
                            tint = colors.redText,
                            modifier = Modifier.size(12.dp)
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = stringResource(R.string.cargo_fragile),
                            color = colors.redText,
                            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold)
                        )
                    }
                }
            }
        }

        // Real photos take priority: when the list is non-empty the strip is shown even if
        // photoExpired is true, and the expired note appears only when there are no photos.
        if (detail.photoUrls.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))
            PhotoStrip(detail.photoUrls)
        } else if (summary.photoExpired) {
            // Foto suresi dolmussa bilgi kutusu.
            Spacer(Modifier.height(16.dp))
            InkCard(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            ) {
                PhotoExpiredNote(colors, summary)
            }
        }

        // Tahmini varis: gun ya da tarih biliniyorsa altin blok; ikisi de yoksa blok yok.
        val eta = summary.eta
        // Either value alone is enough to show the gold block; with days alone the date is
        // counted from today.
        val etaDays = eta?.daysRemaining
        // With no estimatedDate and daysRemaining = 5, the date becomes today plus 5 days.
        // LocalDate.now() uses the system default zone and is recomputed on every recomposition.
        // When both values are null, the block is skipped.
        val etaDate = eta?.estimatedDate ?: etaDays?.let { LocalDate.now().plusDays(it.toLong()) }
        if (etaDate != null) {
            Spacer(Modifier.height(16.dp))
            GoldBlock(Modifier.padding(horizontal = 16.dp), 13.dp) {
                // The raw day count is passed on even when the date came from estimatedDate, so
                // the right side can still show remaining days; it is null when only the date is
                // known.
                CargoStatusRow(summary, colors, etaDays, etaDate)
            }
        }

        // Durum bolumu: asama izi.
        SectionCaps(stringResource(R.string.cargo_section_status), Modifier.padding(horizontal = 16.dp), 22.dp)
        // Unlike the sections around it, the stage track is drawn for every cargo, with its stops
        // and position computed from the summary by the shared helpers.
        ShipmentTrack(
            stops = cargoTrackStops(cargo = summary),
            stage = trackStageIndex(summary.stage),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        // Rota asamalari varsa ayri kart.
        if (summary.routeStages.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            RouteStagesCard(summary, Modifier.padding(horizontal = 16.dp))
        }

        // One "unknown" text serves as the placeholder for missing cost cells and for a missing
        // piece count in the details card.
        val unknown = stringResource(R.string.cargo_unknown)

        SectionCaps(stringResource(R.string.cargo_section_weight_cost), Modifier.padding(horizontal = 16.dp), 22.dp)
        CostStrip(summary, unknown)

        if (summary.services.isNotEmpty()) {
            ServicesCard(summary)
        }

        // Irsaliye ve yolculuk karti: dokununca ilgili ekrana gider.
        val awb = summary.waybillId
        // Yolculuk numarasi yalniz aktif durumlarda gosterilir.
        val tripNumber = summary.shipmentNumber?.takeIf { summary.status in ShipStatus.active }
        // The card appears if either value exists. A shipment number is hidden when the status is
        // outside ShipStatus.active, even if the number is known.
        if (awb != null || tripNumber != null) {
            Spacer(Modifier.height(10.dp))
            InkCard(Modifier.padding(horizontal = 16.dp), 0.dp) {
                // The arguments are passed in order: tripNumber becomes shipmentId and awb becomes
                // waybillId, so the shipment row is drawn above the waybill row.
                NavigationRows(tripNumber, awb, summary, onOpenShipment, onOpenWaybill)
            }
        }

        // Urun ve kayit ayrintilari karti.
        SectionCaps(stringResource(R.string.cargo_section_details), Modifier.padding(horizontal = 16.dp), 22.dp)
        InkCard(Modifier.padding(horizontal = 16.dp), 0.dp) {
            // pieceLabel is the shared "unknown" text, used when placeCount is null.
            DetailRows(summary = summary, detail = detail, pieceLabel = unknown)
        }

        Spacer(Modifier.height(20.dp))

        // Aksiyon dugmeleri.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp)
        ) {
            // The confirm-dialog flag is local UI state; it resets to false whenever this content
            // leaves the composition, for example during a switch back to Loading.
            var showConfirmReceived by remember { mutableStateOf(false) }
            // Teslim aldim yalniz onaylanabilir kayitta; digerinde aksiyon "Duzenle".
            if (summary.canConfirmReceived) {
                // The loading spinner follows the view model's confirming flow, not the dialog, so
                // it stays visible while the confirm request runs after the dialog has closed.
                InkButton(
                    text = stringResource(R.string.cargo_action_received),
                    onClick = { showConfirmReceived = true },
                    loading = confirming,
                    icon = { TaskAltIcon(colors) }
                )
                GhostButton(
                    text = stringResource(R.string.cargo_action_edit),
                    onClick = onRenameOpen,
                    icon = { EditIconInk(colors) }
                )
            } else {
                // Without the receive action, Edit becomes the filled primary button, so it uses
                // the onInk icon variant instead of the ink one.
                InkButton(
                    text = stringResource(R.string.cargo_action_edit),
                    onClick = onRenameOpen,
                    icon = { EditIconOnInk(colors) }
                )
            }

            // Teslim aldim onay penceresi.
            if (showConfirmReceived) {
                // Confirm closes the dialog before calling onConfirmReceived, so the dialog is
                // gone while the request runs. Dismissing or cancelling only closes the dialog.
                ReceivedConfirmDialog(
                    summary = summary,
                    onConfirm = onConfirmReceived,
                    onDismiss = { showConfirmReceived = false },
                )
            }

            // Takip kodunu sistem paylasim sayfasiyla paylas.
            GhostButton(
                text = stringResource(R.string.cargo_share_code),
                onClick = { shareSummary(summary, context) },
                icon = { ShareIcon(colors) }
            )
        }
    }
}

/**
 * Copies the code to the clipboard under the "express_code" label, then launches the snackbar so
 * the click handler returns at once while showSnackbar suspends.
 */
private fun onCopyExpressCode(context: Context, code: String, scope: CoroutineScope, snackbarHostState: SnackbarHostState, copiedMessage: String) {
    context.copyToClipboard("express_code", code)
    scope.launch { snackbarHostState.showSnackbar(copiedMessage) }
}

/**
 * The note text combines the fixed retention period PHOTO_RETENTION_DAYS with the cargo's received
 * date, formatted as a medium date.
 */
@Composable
private fun PhotoExpiredNote(colors: YcExtraColors, summary: CargoSummary) {
    Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Outlined.HideImage, contentDescription = null, tint = colors.ink3, modifier = Modifier.size(RootExpiredPhotoIconSize))
        Spacer(Modifier.width(RootExpiredPhotoGap))
        Text(
            text = stringResource(
                R.string.cargo_photo_expired_note,
                PHOTO_RETENTION_DAYS,
                summary.receivedAt.formatMediumDate(),
            ),
            style = MaterialTheme.typography.bodySmall,
            color = colors.ink2,
        )
    }
}

/**
 * The icon size and gap are shared top-level constants used only by PhotoExpiredNote.
 */
private val RootExpiredPhotoIconSize = 18.dp

private val RootExpiredPhotoGap = 10.dp

// Composables for the shipment and waybill navigation rows, the cargo field rows,
// and the task-completed icon of the cargo detail screen.

@Composable
internal fun NavigationRows(
    shipmentId: String?,
    waybillId: String?,
    summary: CargoSummary,
    onOpenShipment: (String) -> Unit,
    onOpenShipmentDocument: (String) -> Unit,
) {
    // A null id leaves out its row entirely. The waybill row shows summary.waybillNumber as its
    // subtitle but passes the waybill id to the callback, and it always closes the list. The
    // shipment row closes the list only when no waybill row follows it.
    Column {
        // The shipment row shows the same shipment number that it passes to onOpenShipment.
        shipmentId?.let {
            NavRow(
                icon = Icons.Outlined.LocalShipping,
                title = stringResource(R.string.shipment_title),
                sub = it,
                // The shipment row is the last one when there is no waybill row below it
                isLast = waybillId == null,
                onClick = { onOpenShipment(it) },
            )
        }
        waybillId?.let {
            NavRow(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.waybill_title),
                sub = summary.waybillNumber,
                isLast = true,
                onClick = { onOpenShipmentDocument(it) },
            )
        }
    }
}

/**
 * The code, places, created and updated rows are always drawn. The description, city, shipment and
 * received-by-client rows appear only when their values are non-null. Updated is always the last
 * row and carries the last flag.
 */
@Composable
internal fun DetailRows(summary: CargoSummary, detail: CargoDetail, pieceLabel: String) {
    Column {
        DetailRow(stringResource(R.string.cargo_field_client_code), summary.itemCode, mono = true)
        // A null placeCount shows pieceLabel instead of a number.
        DetailRow(stringResource(R.string.cargo_field_places), detail.placeCount?.toString() ?: pieceLabel, mono = true)
        detail.description?.let { DetailRow(stringResource(R.string.cargo_field_description), it) }
        detail.receiverCity?.let { DetailRow(stringResource(R.string.cargo_field_city), it) }
        detail.shipmentNumber?.let { DetailRow(stringResource(R.string.cargo_field_shipment), it, mono = true) }
        // The created row prefers receivedAt and falls back to createdAt when receivedAt is
        // missing.
        DetailRow(stringResource(R.string.cargo_field_created), (summary.receivedAt ?: summary.createdAt).formatMediumDateTime(), mono = true)
        summary.deliveredAt?.let {
            DetailRow(stringResource(R.string.cargo_field_received_by_client), it.formatMediumDateTime(), mono = true)
        }
        DetailRow(stringResource(R.string.cargo_field_updated), summary.updatedAt.formatMediumDateTime(), mono = true, last = true)
    }
}
/**
 * Tinted onInk because it sits on the filled InkButton for Received.
 */
@Composable
private fun TaskAltIcon(colors: YcExtraColors) {
    Icon(
        imageVector = Icons.Outlined.TaskAlt,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = colors.onInk,
    )
}

/**
 * Save is enabled only when nothing is being submitted and the trimmed text is not empty, but
 * onSubmit receives the untrimmed text. The field text is kept in remember rather than
 * rememberSaveable, so unsaved edits do not survive a configuration change.
 */
@Composable
private fun RenameCargoDialog(
    state: RenameDialogState,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on initialName: when the view model supplies a different initial name, the field
    // resets to it and any local edit is dropped.
    var name by remember(state.initialName) { mutableStateOf(TextFieldValue(state.initialName)) }

    // Cancel is disabled while submitting as well, so during a save the dialog can only close
    // through the view model.
    AlertDialog(
        // Kaydetme sürerken dialog dışına dokunarak kapanmaz
        onDismissRequest = { if (!state.submitting) onDismiss() },
        confirmButton = {
            TextButton(
                onClick = { onSubmit(name.text) },
                enabled = !state.submitting && name.text.trim().isNotEmpty(),
            ) {
                Text(stringResource(R.string.action_save))
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !state.submitting,
            ) {
                Text(stringResource(R.string.action_cancel))
            }
        },
        title = { Text(stringResource(R.string.cargo_rename_title)) },
        text = {
            Column {
                // The field is disabled during a submit and marked as an error while errorRes is
                // set. singleLine is false, so Enter inserts a line break, and the field grows to
                // at most 3 lines before it scrolls.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.submitting,
                    label = { Text(stringResource(R.string.cargo_rename_hint)) },
                    isError = state.errorRes != null,
                    singleLine = false,
                    maxLines = 3,
                )
                // The error text from the view model is shown under the field until the state
                // clears errorRes.
                if (state.errorRes != null) {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = stringResource(state.errorRes),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        },
        shape = RoundedCornerShape(YcRadius.card),
    )
}

// The route stages card lists each stage of the cargo route with its status and date.
@Composable
private fun RouteStagesCard(summary: CargoSummary, modifier: Modifier = Modifier) {
    val colors = LocalYcColors.current
    InkCard(modifier, 0.dp) {
        Column {
            // For each stage the date falls back in order: the full reached date-time, then the
            // planned short date prefixed with "≈", then the unknown text.
            summary.routeStages.forEachIndexed { index, stage ->
                val dotReached = stage.reachedAt != null
                val date = stage.reachedAt?.formatMediumDateTime()
                    ?: stage.plannedAt?.let { "≈ ${it.formatShortDate()}" }
                    ?: stringResource(R.string.cargo_unknown)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The dot is gold only once the stage has been reached; the current stage gets
                    // an 8dp dot instead of 6dp whether or not it has been reached.
                    Box(
                        modifier = Modifier
                            .size(if (stage.isCurrent) 8.dp else 6.dp)
                            .clip(CircleShape)
                            .background(if (dotReached) InkGold.gold else colors.hairStrong)
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = stage.name,
                        color = if (dotReached) colors.ink else colors.ink3,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = if (stage.isCurrent) FontWeight.Bold else FontWeight.Medium
                        ),
                        modifier = Modifier.weight(1f)
                    )
                    Text(
                        date,
                        color = if (dotReached) colors.ink2 else colors.ink3,
                        // Tabular figures keep the dates aligned
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontFeatureSettings = TabularFeatures
                        )
                    )
                }
                // n stages get n - 1 dividers. Padding is applied before background, so the line
                // starts 30dp in: 14dp row padding, a 6dp dot and a 10dp spacer, which lines it up
                // with the text of non-current stages.
                if (index < summary.routeStages.lastIndex) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .padding(start = 30.dp)
                            .background(colors.hair)
                    )
                }
            }
        }
    }
}

/**
 * With a null charge or any method other than "VOLUME", the strip shows weight, per-kg rate and
 * total; with "VOLUME" it shows volume, per-m³ rate and total. Numbers are formatted with the
 * default locale, so the decimal separator follows the device language.
 */
@Composable
private fun CostStrip(summary: CargoSummary, dash: String) {
    val ch = summary.charge
    val byVolume = ch?.method == "VOLUME"
    // USD and a missing currency both give "$"; any other code is appended after a space, so 12.5
    // in EUR shows as "12.50 EUR" while 12.5 in USD shows as "12.50$".
    val sym = when (val currency = ch?.currency) {
        "USD" -> "$"; null -> "$"; else -> " $currency"
    }
    // In volume mode every value comes from the charge, and each one missing on its own shows the
    // placeholder.
    val cells = if (byVolume) {
        listOf(
            SpecItem(ch?.volumeM3?.let { "%.2f м³".format(it) } ?: dash, stringResource(R.string.cargo_spec_volume)),
            SpecItem(ch?.pricePerM3?.let { "%.0f%s/м³".format(it, sym) } ?: dash, stringResource(R.string.cargo_spec_rate)),
            SpecItem(ch?.let { "%.2f%s".format(it.amount, sym) } ?: dash, stringResource(R.string.cargo_spec_total))
        )
    } else {
        // In weight mode the weight comes from the summary rather than the charge, so it can show
        // even when there is no charge.
        listOf(
            SpecItem(summary.weightKg?.let { "%.1f кг".format(it) } ?: dash, stringResource(R.string.cargo_spec_weight)),
            SpecItem(ch?.pricePerKg?.let { "%.1f%s/кг".format(it, sym) } ?: dash, stringResource(R.string.cargo_spec_rate)),
            SpecItem(ch?.let { "%.2f%s".format(it.amount, sym) } ?: dash, stringResource(R.string.cargo_spec_total))
        )
    }
    SpecStrip(cells, modifier = Modifier.padding(horizontal = 16.dp))

    // Платный излишек веса — пояснение под полосой расчёта.
    val over = ch?.overweightKg
    // The overweight note appears only in volume mode and only for a positive overweight; a
    // missing weight or overweight amount is filled in as 0.0 in the message.
    if (byVolume && over != null && over > 0.0) {
        Spacer(Modifier.height(6.dp))
        Text(
            stringResource(
                R.string.cargo_overweight_note,
                summary.weightKg ?: 0.0,
                over,
                ch?.overweightAmount ?: 0.0
            ),
            style = MaterialTheme.typography.bodySmall,
            color = LocalYcColors.current.ink3,
            modifier = Modifier.padding(horizontal = 18.dp)
        )
    }
}

/**
 * Draws the section header and the card together; the caller invokes it only when the services
 * list is non-empty.
 */
@Composable
private fun ServicesCard(summary: CargoSummary) {
    val charge = summary.charge
    SectionCaps(
        stringResource(R.string.cargo_services_title),
        Modifier.padding(horizontal = 16.dp),
        18.dp
    )
    InkCard(Modifier.padding(horizontal = 16.dp), 0.dp) {
        ServicesCardBody(summary, charge)
    }
}

// Formats an amount with "$" for USD, otherwise with the currency code.
private fun servicesCardMoney(value: Double, currency: String): String =
    if (currency == "USD") "%.2f $".format(value) else "%.2f %s".format(value, currency)

// One row per service, then delivery and total rows when a delivery amount is known.
@Composable
internal fun ServicesCardBody(summary: CargoSummary, charge: CargoCharge?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each label is the category label, then " · description", then " × quantity". A quantity
        // of null or exactly 1.0 is omitted, 2.0 shows as " × 2" and 2.5 as " × 2.5". Each row
        // uses its service's own currency.
        summary.services.forEach { s ->
            val qtyPart = s.quantity
                ?.takeIf { it != 1.0 }
                ?.let { " × ${trimNumber(it)}" }
                .orEmpty()
            val descPart = s.description?.let { " · $it" }.orEmpty()
            DetailRow(
                label = stringResource(serviceLabel(s.category)) + descPart + qtyPart,
                value = servicesCardMoney(s.amount, s.currency),
                compact = true,
            )
        }
        // Without a delivery amount, neither the delivery row nor the emphasized total row is
        // drawn. Both rows use the charge's currency, and the total shows charge.amount as it
        // stands.
        if (charge != null && charge.deliveryAmount != null) {
            DetailRow(
                label = stringResource(R.string.cargo_cost_delivery),
                value = servicesCardMoney(charge.deliveryAmount, charge.currency),
                compact = true,
            )
            DetailRow(
                label = stringResource(R.string.cargo_cost_total),
                value = servicesCardMoney(charge.amount, charge.currency),
                compact = true,
                emphasized = true,
            )
        }
    }
}

// Whole numbers are shown without a fractional part.
private fun trimNumber(value: Double): String =
    if (value % 1.0 == 0.0) {
        // 3.0 % 1.0 is 0.0, so 3.0 prints as "3", while 3.25 keeps its fraction. NaN fails the
        // check and prints as "NaN".
        value.toLong().toString()
    } else {
        value.toString()
    }

/**
 * Matching is exact and case-sensitive, so any category not listed, including a lower-case
 * variant, falls back to the "other" label.
 */
private fun serviceLabel(category: String): Int = when (category) {
    "PACKING" -> R.string.cargo_service_packing
    "STRETCH_FILM" -> R.string.cargo_service_stretch
    "BOXES" -> R.string.cargo_service_boxes
    "UNLOADING" -> R.string.cargo_service_unloading
    "LOADING" -> R.string.cargo_service_loading
    else -> R.string.cargo_service_other
}

// Status row of the cargo detail screen: the stage label, the ETA date, the delay line
// and, on the right, either the overdue notice or the remaining days.
@Composable
private fun CargoStatusRow(
    summary: CargoSummary,
    colors: YcExtraColors,
    remainingDays: Int?,
    liveEta: LocalDate
) {
    // The left column holds the label, the date and an optional delay line; the right side shows
    // either the overdue notice or the remaining days, and may be empty.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // Arrived cargo is labelled as arrived rather than with the ETA title; the label is
            // uppercased with Kotlin's locale-independent uppercase().
            val label = if (summary.status == ShipStatus.Arrived)
                stringResource(R.string.cargo_stage_arrived)
            else stringResource(R.string.cargo_eta_block_title)
            Text(
                text = label.uppercase(),
                style = MaterialTheme.typography.labelSmall.copy(
                    letterSpacing = 0.8.sp
                ),
                color = colors.goldText
            )
            Spacer(Modifier.height(3.dp))
            Text(
                text = liveEta.formatEtaDate(),
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.5).sp,
                    fontFeatureSettings = TabularFeatures
                ),
                color = colors.onGoldWash
            )
            // A missing ETA counts as 0 delay days, so the delay line appears only for a positive
            // value.
            val delayDays = summary.eta?.delayDays ?: 0
            if (delayDays > 0) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.status_delay_line, delayDays),
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                    color = colors.goldText
                )
            }
        }
        // Comparing with true treats a missing ETA or a null overdue value as not overdue.
        val overdue = summary.eta?.overdue == true
        when {
            overdue -> Text(
                text = stringResource(R.string.status_overdue),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = colors.goldText
            )
            // Overdue takes precedence; otherwise the remaining days show only when they are known
            // and the cargo has not arrived. For example, an Arrived cargo with 3 days shows
            // nothing on the right.
            remainingDays != null && summary.status != ShipStatus.Arrived -> {
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        text = stringResource(R.string.cargo_eta_remaining),
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontWeight = FontWeight.SemiBold, letterSpacing = 0.sp
                        ),
                        color = colors.goldText
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = stringResource(R.string.cargo_eta_days_short, remainingDays),
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.ExtraBold, fontFeatureSettings = TabularFeatures
                        ),
                        color = colors.onGoldWash
                    )
                }
            }
        }
    }
}

// Shares name, item code and express code as plain text; failures to start the chooser are ignored.
private fun shareSummary(summary: CargoSummary, context: Context) {
    // Segments are joined only when something precedes them. A name "Box" with item code "A1"
    // gives "Box", the separator, then the code prefix and "A1". The express line is added after a
    // newline. With every field blank, the shared text is empty.
    val text = buildString {
        if (summary.name.isNotBlank()) append(summary.name)
        if (summary.itemCode.isNotBlank()) {
            if (isNotEmpty()) append(" · ")
            append("Код ").append(summary.itemCode)
        }
        if (!summary.expressCode.isNullOrBlank()) {
            if (isNotEmpty()) append("\n")
            append("单号 ").append(summary.expressCode)
        }
    }
    // runCatching discards both the result and any exception thrown while building or starting the
    // chooser.
    runCatching {
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // The chooser is created with a null title, so the system decides what heading, if any, it
        // shows.
        context.startActivity(Intent.createChooser(share, null))
    }
}

/**
 * Tinted ink because it sits on the outlined GhostButton used for sharing.
 */
@Composable
private fun ShareIcon(colors: YcExtraColors) {
    Icon(
        imageVector = Icons.Outlined.Share,
        contentDescription = null,
        tint = colors.ink,
        modifier = Modifier.size(16.dp),
    )
}

/**
 * The ink tint is used when Edit is the secondary GhostButton below Received.
 */
@Composable
private fun EditIconInk(colors: YcExtraColors) {
    Icon(
        imageVector = Icons.Outlined.Edit,
        contentDescription = null,
        tint = colors.ink,
        modifier = Modifier.size(16.dp),
    )
}

/**
 * The onInk tint is used when Edit is the filled primary InkButton.
 */
@Composable
private fun EditIconOnInk(colors: YcExtraColors) {
    Icon(
        imageVector = Icons.Outlined.Edit,
        contentDescription = null,
        tint = colors.onInk,
        modifier = Modifier.size(16.dp),
    )
}

/**
 * The dialog holds no progress state of its own; request progress appears on the Received button
 * through the confirming flow. Tapping outside and Cancel both call only onDismiss.
 */
@Composable
private fun ReceivedConfirmDialog(
    summary: CargoSummary,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.cargo_received_confirm_title)) },
        text = { Text(stringResource(R.string.cargo_received_confirm_text, summary.name)) },
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                onConfirm()
            }) { Text(stringResource(R.string.action_confirm)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
        },
        shape = RoundedCornerShape(YcRadius.card),
    )
}

/**
 * viewerIndex is null while the gallery is closed; tapping a tile stores its index and the gallery
 * opens at that photo. The index is lost if the strip leaves the composition.
 */
@Composable
private fun PhotoStrip(urls: List<String>) {
    val colors = LocalYcColors.current
    var viewerIndex by remember { mutableStateOf<Int?>(null) }

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Tiles are fixed 96dp squares cropped to fill; items are tracked by position, since no
        // key is given.
        itemsIndexed(urls) { index, url ->
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, colors.rule, RoundedCornerShape(8.dp))
                    .clickable { viewerIndex = index },
            ) {
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
                // Only the first photo carries the badge with the fixed label text.
                if (index == 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 6.dp, bottom = 6.dp)
                            .background(colors.ink, RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                    ) {
                        Text(
                            "封面",
                            color = colors.onInk,
                            style = YcType.Mono9,
                            letterSpacing = 1.2.sp,
                        )
                    }
                }
            }
        }
    }

    // Dismissing the gallery resets the index to null, which removes the dialog on the next
    // recomposition.
    viewerIndex?.let { index ->
        PhotoGalleryDialog(
            urls = urls,
            initialIndex = index,
            onDismiss = { viewerIndex = null },
        )
    }
}
