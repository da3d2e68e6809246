package com.melsarel.cargo.presentation.cargo_detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.FlightTakeoff
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Route
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.GhostButton
import com.melsarel.cargo.core.ui.components.GoldBlock
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.ProductThumb
import com.melsarel.cargo.core.ui.components.SectionCaps
import com.melsarel.cargo.core.ui.components.StatusPill
import com.melsarel.cargo.core.ui.components.TrackingCode
import com.melsarel.cargo.core.ui.components.ShipmentTrack
import com.melsarel.cargo.core.ui.components.cargoTrackStops
import com.melsarel.cargo.core.ui.components.trackStageIndex
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.domain.model.CargoDetail
import com.melsarel.cargo.domain.model.CargoStage
import com.melsarel.cargo.domain.model.ShipStatus
import kotlinx.coroutines.launch

/**
 * Draws the whole detail page as one scrolling column. The only state it keeps is whether the
 * received-confirmation dialog is open. Naming, confirming and navigation are handed back through
 * the callbacks.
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
    val scope = rememberCoroutineScope()
    // Resolved here during composition because stringResource cannot be called inside the click
    // lambda or the coroutine that shows the snackbar.
    val copiedMessage = stringResource(R.string.copied_to_clipboard)
    val summary = detail.summary

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 28.dp)
    ) {
        // Baslik: urun gorseli, ad, takip kodu ve durum.
        Row(Modifier.padding(start = 20.dp, end = 20.dp, top = 8.dp)) {
            ProductThumb(
                kind = summary.productKind,
                size = 68.dp,
                photoUrl = summary.photoUrl,
                // Foto suresi dolmus ve foto yoksa ipucu.
                photoExpired = summary.photoExpired && detail.photoUrls.isEmpty()
            )

            Spacer(Modifier.width(14.dp))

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
                    // A null or blank stage name adds nothing, even for a record that is en route.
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
                // A blank express number is treated like a missing one, so the copy row is not
                // drawn.
                if (!expressNumber.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        // Tum satir dokunulabilir.
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .clickable {
                                // The safe call skips the copy if the clipboard service is not
                                // returned. The snackbar is launched either way.
                                val clipboardManager = context.getSystemService(ClipboardManager::class.java)
                                clipboardManager?.setPrimaryClip(
                                    ClipData.newPlainText("Express Number", expressNumber)
                                )
                                // showSnackbar suspends until the snackbar is dismissed, so it
                                // runs in the composition's scope. That scope is cancelled when
                                // this content leaves the screen.
                                scope.launch {
                                    snackbarHostState.showSnackbar(copiedMessage)
                                }
                            }
                            .padding(vertical = 3.dp)
                    ) {
                        // Numara ekran genisligine sigmiyorsa KIRPILIR (tek satir); tam sigiyorsa
                        // tamamen gorunur. weight ile kalan alanla sinirli — asla sarmaz.
                        Text(
                            text = stringResource(R.string.cargo_express_number, expressNumber),
                            color = colors.ink2,
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontFeatureSettings = "tnum"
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

        // The photo strip and the expired notice never both appear. Existing photos win even when
        // the expired flag is set.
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
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(12.dp)
                ) {
                    Icon(
                        imageVector = Icons.Outlined.PhotoLibrary,
                        contentDescription = null,
                        tint = colors.ink3,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.photo_expired_notice),
                        color = colors.ink2,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        // Tahmini varis: gun ya da tarih biliniyorsa altin blok; ikisi de yoksa blok yok.
        val eta = summary.eta
        // Either value alone is enough to show the gold block. The stage checks below can still
        // replace the wording.
        val etaDays = eta?.daysRemaining
        val etaDate = eta?.estimatedDate
        if (etaDays != null || etaDate != null) {
            Spacer(Modifier.height(16.dp))
            GoldBlock(Modifier.padding(horizontal = 16.dp), 13.dp) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Outlined.FlightTakeoff,
                        contentDescription = null,
                        tint = colors.goldText,
                        modifier = Modifier.size(17.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = stringResource(R.string.cargo_estimated_arrival),
                            color = colors.goldText,
                            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold)
                        )
                        val dateText = etaDate?.toString()
                        // Order matters. Arrived and Ready override any day or date figures.
                        // Otherwise both figures give the full sentence, then days alone, then the
                        // date alone. For example, 3 days with a known date uses cargo_eta_full
                        // with both values.
                        val line = when {
                            summary.stage == CargoStage.Arrived -> stringResource(R.string.cargo_arrived)
                            summary.stage == CargoStage.Ready -> stringResource(R.string.cargo_awaiting)
                            etaDays != null && dateText != null -> stringResource(R.string.cargo_eta_full, etaDays, dateText)
                            etaDays != null -> stringResource(R.string.cargo_eta_days, etaDays)
                            dateText != null -> stringResource(R.string.cargo_eta_date, dateText)
                            else -> ""
                        }
                        // The empty branch cannot be reached after the check above, since a
                        // non-null date always yields text. This guard still keeps the label from
                        // having an empty line under it.
                        if (line.isNotEmpty()) {
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = line,
                                color = colors.ink,
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                            )
                        }
                    }
                }
            }
        }

        // Durum bolumu: asama izi.
        SectionCaps(stringResource(R.string.cargo_section_status), Modifier.padding(horizontal = 16.dp), 22.dp)
        ShipmentTrack(
            stops = cargoTrackStops(summary = summary, localized = true),
            activeIndex = trackStageIndex(summary.stage),
            modifier = Modifier.padding(horizontal = 20.dp),
            softFill = true
        )
        // Rota asamalari varsa ayri kart.
        if (summary.routeStages.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            RouteStagesCard(summary, Modifier.padding(horizontal = 16.dp))
        }

        // Resolved once and passed to both the cost strip and the detail card as their placeholder
        // for missing values.
        val unknown = stringResource(R.string.cargo_unknown)

        SectionCaps(stringResource(R.string.cargo_section_weight_cost), Modifier.padding(horizontal = 16.dp), 22.dp)
        CostStrip(summary, unknown)

        // Records without services skip the services card entirely, including any spacing it would
        // add.
        if (summary.services.isNotEmpty()) {
            ServicesCard(summary)
        }

        // Irsaliye ve yolculuk karti: dokununca ilgili ekrana gider.
        val awb = summary.waybillId
        // Yolculuk numarasi yalniz aktif durumlarda gosterilir.
        val tripNumber = summary.shipmentNumber?.takeIf { summary.status in ShipStatus.active }
        // The card is built only if at least one row has something to show. Trip comes before
        // waybill.
        if (awb != null || tripNumber != null) {
            Spacer(Modifier.height(10.dp))
            InkCard(Modifier.padding(horizontal = 16.dp), 0.dp) {
                Column {
                    if (tripNumber != null) {
                        // This row is labelled with the item code and opens the shipment screen
                        // with the trip number shown as its value.
                        InfoRow(
                            icon = { Icon(Icons.Outlined.Route, contentDescription = null, modifier = Modifier.size(14.dp)) },
                            label = summary.itemCode,
                            value = tripNumber,
                            onAction = { onOpenShipment(tripNumber) },
                            actionIcon = Icons.Outlined.Route
                        )
                    }
                    if (awb != null) {
                        // The label is the user-given name as it is. Unlike the header, there is
                        // no fallback to the item code here, so a blank name leaves the label
                        // empty.
                        InfoRow(
                            icon = { Icon(Icons.Outlined.Inventory2, contentDescription = null, modifier = Modifier.size(14.dp)) },
                            label = summary.name,
                            value = awb,
                            onAction = { onOpenWaybill(awb) },
                            actionIcon = Icons.Outlined.Inventory2
                        )
                    }
                }
            }
        }

        // Urun ve kayit ayrintilari karti.
        SectionCaps(stringResource(R.string.cargo_section_details), Modifier.padding(horizontal = 16.dp), 22.dp)
        InkCard(Modifier.padding(horizontal = 16.dp), 0.dp) {
            // The detail card gets both the summary and the full detail because some fields only
            // exist on the detail.
            DetailCard(summary = summary, detail = detail, unknown = unknown)
        }

        Spacer(Modifier.height(20.dp))

        // Aksiyon dugmeleri.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp)
        ) {
            // Held inside the actions column, so the dialog flag lives only as long as this
            // content stays composed.
            var showConfirmReceived by remember { mutableStateOf(false) }
            // Teslim aldim yalniz onaylanabilir kayitta; digerinde aksiyon "Duzenle".
            if (summary.canConfirmReceived) {
                // The confirming flag is passed as the loading state. The click only opens the
                // dialog, and the actual confirmation waits for the dialog's confirm button.
                InkButton(
                    text = stringResource(R.string.cargo_action_received),
                    onClick = { showConfirmReceived = true },
                    loading = confirming,
                    icon = {
                        Icon(
                            imageVector = Icons.Outlined.CheckCircle,
                            contentDescription = null,
                            tint = colors.ink3,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                )
                // When receipt can be confirmed, editing moves to the secondary ghost style.
                // Otherwise it takes the primary ink style below.
                GhostButton(
                    text = stringResource(R.string.cargo_action_edit),
                    onClick = onRenameOpen,
                    icon = {
                        Icon(
                            imageVector = Icons.Outlined.Edit,
                            contentDescription = null,
                            tint = colors.ink2,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                )
            } else {
                InkButton(
                    text = stringResource(R.string.cargo_action_edit),
                    onClick = onRenameOpen,
                    icon = {
                        Icon(
                            imageVector = Icons.Outlined.Edit,
                            contentDescription = null,
                            tint = colors.ink3,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                )
            }

            // Teslim aldim onay penceresi.
            if (showConfirmReceived) {
                // Confirm closes the dialog before calling onConfirmReceived, so the dialog is
                // gone while the request runs. Mixed records get their own message text.
                // Dismissing or cancelling only closes the dialog.
                AlertDialog(
                    onDismissRequest = { showConfirmReceived = false },
                    title = { Text(stringResource(R.string.cargo_confirm_received_title)) },
                    text = {
                        Text(
                            if (summary.isMixed) stringResource(R.string.cargo_confirm_received_msg_mixed)
                            else stringResource(R.string.cargo_confirm_received_msg)
                        )
                    },
                    confirmButton = {
                        TextButton(onClick = {
                            showConfirmReceived = false
                            onConfirmReceived()
                        }) { Text(stringResource(R.string.action_confirm)) }
                    },
                    dismissButton = {
                        TextButton(onClick = { showConfirmReceived = false }) {
                            Text(stringResource(R.string.action_cancel))
                        }
                    },
                    shape = RoundedCornerShape(YcRadius.card)
                )
            }

            // Takip kodunu sistem paylasim sayfasiyla paylas.
            GhostButton(
                text = stringResource(R.string.cargo_share_code),
                onClick = {
                    // Express kayit numarasi varsa takip kodunun yanina eklenir.
                    val expressNo = summary.expressCode.takeIf { !it.isNullOrBlank() }
                    val code = buildString {
                        // The shared text is the item code, plus " | " and the express number when
                        // that is not null or blank. For example, code CG1001 with express 77
                        // gives "CG1001 | 77".
                        append(summary.itemCode)
                        if (expressNo != null) append(" | $expressNo")
                    }
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        // Plain text lets any app that accepts text receive the share. The chooser
                        // is opened with a null title, so the system's default title is shown.
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, code)
                    }
                    context.startActivity(Intent.createChooser(intent, null))
                },
                icon = {
                    Icon(
                        imageVector = Icons.Outlined.Share,
                        contentDescription = null,
                        tint = colors.ink2,
                        modifier = Modifier.size(16.dp)
                    )
                }
            )
        }
    }
}
