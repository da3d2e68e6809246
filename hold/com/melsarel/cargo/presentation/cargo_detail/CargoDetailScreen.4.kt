package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.DetailRow
import com.melsarel.cargo.core.ui.components.NavRow
import com.melsarel.cargo.core.ui.theme.YcExtraColors
import com.melsarel.cargo.core.utils.formatMediumDateTime
import com.melsarel.cargo.domain.model.CargoDetail
import com.melsarel.cargo.domain.model.CargoSummary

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
    Column {
        shipmentId?.let {
            NavRow(
                icon = Icons.Outlined.LocalShipping,
                title = stringResource(R.string.shipment_title),
                value = it,
                // The shipment row is the last one when there is no waybill row below it
                action = waybillId == null,
                onClick = { onOpenShipment(it) },
            )
        }
        waybillId?.let {
            // The row displays the summary's waybill number but opens the document by waybillId,
            // so the two values can differ.
            NavRow(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.waybill_title),
                value = summary.waybillNumber,
                action = true,
                onClick = { onOpenShipmentDocument(it) },
            )
        }
    }
}

@Composable
internal fun DetailRows(summary: CargoSummary, detail: CargoDetail, pieceLabel: String) {
    Column {
        DetailRow(stringResource(R.string.cargo_field_client_code), summary.itemCode, mono = true)
        // A null placeCount shows the caller's pieceLabel instead of a number, so the row is never
        // dropped.
        DetailRow(stringResource(R.string.cargo_field_places), detail.placeCount?.toString() ?: pieceLabel, mono = true)
        detail.description?.let { DetailRow(stringResource(R.string.cargo_field_description), it) }
        detail.receiverCity?.let { DetailRow(stringResource(R.string.cargo_field_city), it) }
        detail.shipmentNumber?.let { DetailRow(stringResource(R.string.cargo_field_shipment), it, mono = true) }
        // The created timestamp is receivedAt when present and falls back to createdAt, so this
        // row always shows a date.
        DetailRow(stringResource(R.string.cargo_field_created), formatMediumDateTime(summary.receivedAt ?: summary.createdAt), mono = true)
        // The received-by-client row appears only once deliveredAt is set.
        summary.deliveredAt?.let {
            DetailRow(stringResource(R.string.cargo_field_received_by_client), formatMediumDateTime(it), mono = true)
        }
        // This row is always present and flagged last, so rows that are skipped above never end
        // the list.
        DetailRow(stringResource(R.string.cargo_field_updated), formatMediumDateTime(summary.updatedAt), mono = true, last = true)
    }
}
/**
 * A null contentDescription makes accessibility services skip this icon as decorative.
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
