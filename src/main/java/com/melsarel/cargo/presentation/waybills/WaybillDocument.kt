/*
 * Renders a waybill as a fixed-layout paper sheet, and shows an already rendered bitmap of it in a
 * fullscreen viewer with pinch-zoom and pan. WaybillDocument reads one Waybill and its totals and
 * stacks a header, shipment and client boxes, a cargo table, a services list beside a totals box,
 * and a signature footer. Private helpers keep those sections alike, and every text style comes
 * from txt. The cargo table lines up only because its header, item and totals rows use column
 * weights with the same sums. WaybillImageDialog keeps zoom and pan in remembered state that its
 * gesture callback updates.
 */
package com.melsarel.cargo.presentation.waybills

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.melsarel.cargo.R
import com.melsarel.cargo.domain.model.Waybill

/**
 * Line height is always 1.3 times the font size, so 10.sp text gets 13.sp lines. The mono flag
 * switches to the monospace family, which the document uses for waybill and cargo numbers.
 */
private fun txt(size: TextUnit, weight: FontWeight = FontWeight.Normal, color: Color = Paper.ink, mono: Boolean = false) =
    TextStyle(color = color, fontSize = size, fontWeight = weight,
        fontFamily = if (mono) FontFamily.Monospace else FontFamily.Default, lineHeight = (size * 1.3f))

/** Waybill as a paper document. */
@Composable
fun WaybillDocument(w: Waybill, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so any size it sets holds before the paper
    // background and the inner padding are applied.
    Column(
        modifier.background(Paper.sheet).padding(horizontal = 16.dp, vertical = 18.dp),
    ) {
        // header: brand mark + tagline | WAYBILL / number
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(30.dp).clip(RoundedCornerShape(7.dp)).background(Paper.ink), contentAlignment = Alignment.Center) {
                Text("⚡", style = txt(15.sp, color = Paper.gold))
            }
            Spacer(Modifier.width(8.dp))
            // The weight makes this column take the free width, which pushes the title and number
            // column to the right edge.
            Column(Modifier.weight(1f)) {
                Text("Acme Freight", style = txt(13.sp, FontWeight.ExtraBold))
                Text(stringResource(R.string.wbdoc_tagline), style = txt(8.5.sp, color = Paper.ink3))
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(stringResource(R.string.wbdoc_title), style = txt(8.5.sp, FontWeight.Bold, Paper.goldText).copy(letterSpacing = 1.2.sp))
                Text(w.number, style = txt(10.5.sp, FontWeight.Bold, mono = true))
            }
        }
        Spacer(Modifier.height(10.dp))
        Box(Modifier.fillMaxWidth().height(2.dp).background(Paper.gold)) // gold accent rule
        Spacer(Modifier.height(10.dp))

        // facts
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Null ends are dropped before joining. Both ends give "A → B", one end gives just
            // that name, and no ends give an empty string, which ifBlank turns into "—".
            val route = listOfNotNull(w.routeFrom, w.routeTo).joinToString(" → ").ifBlank { "—" }
            InfoBox(stringResource(R.string.wbdoc_shipment), listOf(
                stringResource(R.string.wbdoc_number) to w.shipmentNumber,
                stringResource(R.string.wbdoc_route) to route,
            ), Modifier.weight(1f))
            // Each row is built only when its value passes the check, so a client with no code and
            // no usable name shows only the box title.
            InfoBox(stringResource(R.string.wbdoc_client), listOfNotNull(
                w.clientCode?.let { "CLIENT" to it },
                // skip a blank name or one that only repeats the code
                w.clientName?.takeIf { it.isNotBlank() && it != w.clientCode }?.let { stringResource(R.string.wbdoc_client_name) to it },
            ), Modifier.weight(1f))
        }

        Spacer(Modifier.height(12.dp))

        // cargo table: header, one row per item, totals row
        Column(Modifier.fillMaxWidth().border(1.dp, Paper.hair)) {
            // The header weights sum to 6.5 (2.85 + 0.65 + 0.95 + 1.05 + 1.0). In item rows the
            // place cell (0.45) and the cargo column (2.4) add up to the same 2.85, so the first
            // header cell spans both.
            TableRow(head = true) {
                Cell(stringResource(R.string.wbdoc_col_cargo), 2.85f, head = true, alignEnd = false)
                Cell(stringResource(R.string.wbdoc_col_pieces), 0.65f, head = true)
                Cell(stringResource(R.string.wbdoc_col_weight), 0.95f, head = true)
                Cell(stringResource(R.string.wbdoc_col_volume), 1.05f, head = true)
                Cell(stringResource(R.string.wbdoc_col_sum), 1.0f, head = true)
            }
            w.items.forEachIndexed { i, it ->
                TableRow(shaded = i % 2 == 1) {
                    // If an item has no place number, its 1-based position is shown instead, so
                    // the third item shows 3.
                    Cell("${it.placeNumber ?: (i + 1)}", 0.45f)
                    Column(Modifier.weight(2.4f).padding(horizontal = 4.dp, vertical = 4.dp)) {
                        Text(it.cargoNumber, style = txt(8.5.sp, FontWeight.SemiBold, mono = true), maxLines = 1)
                        if (it.title != it.cargoNumber)
                            Text(it.title, style = txt(7.5.sp, color = Paper.ink3), maxLines = 1)
                    }
                    Cell("${it.pieces}", 0.65f)
                    // Weight uses two decimals and volume three. String.format uses the default
                    // locale, so the decimal separator follows the device.
                    Cell(it.weightKg?.let { k -> "%.2f".format(k) } ?: "—", 0.95f)
                    Cell(it.volumeM3?.let { v -> "%.3f".format(v) } ?: "—", 1.05f)
                    // The sum adds the item's services to its delivery amount, so 100 plus 15
                    // shows 115. An item with no delivery amount shows "—" even if it has
                    // services.
                    Cell(it.deliveryAmount?.let { d -> waybillMoney(d + it.servicesAmount, w.totals.currency) } ?: "—", 1f, bold = true)
                }
            }
            // totals row
            TableRow(head = true) {
                // The empty last cell keeps the weights at 6.5 so the columns stay aligned. The
                // money total appears in the calculation box instead.
                Cell(stringResource(R.string.wbdoc_total_row, w.totals.cargos), 2.85f, head = true, alignEnd = false)
                Cell("${w.totals.pieces}", 0.65f, head = true)
                Cell("%.2f".format(w.totals.weightKg), 0.95f, head = true)
                Cell("%.3f".format(w.totals.volumeM3), 1.05f, head = true)
                Cell("", 1f, head = true)
            }
        }

        Spacer(Modifier.height(12.dp))

        // services explained + total box
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f).padding(end = 10.dp)) {
                // The services heading and list appear only when there are services, while the
                // note below is shown on its own whenever it is present.
                if (w.services.isNotEmpty()) {
                    Text(stringResource(R.string.wbdoc_services).uppercase(), style = txt(7.5.sp, FontWeight.Bold, color = Paper.ink3))
                    Spacer(Modifier.height(3.dp))
                    w.services.forEach { s ->
                        Text("${stringResource(serviceLabel(s.category))}${s.cargoNumber?.let { " · $it" } ?: ""} — ${waybillMoney(s.amount, s.currency)}", style = txt(8.sp, color = Paper.ink2))
                    }
                }
                w.note?.let {
                    Spacer(Modifier.height(6.dp))
                    Text(it, style = txt(8.sp, color = Paper.ink2))
                }
            }
            // The totals box has a fixed 150.dp width, and the services column on the left takes
            // the rest of the row through its weight.
            Column(
                Modifier.width(150.dp)
                    .background(Paper.wash, RoundedCornerShape(6.dp))
                    .padding(horizontal = 9.dp, vertical = 8.dp),
            ) {
                Text(stringResource(R.string.wbdoc_calc).uppercase(), style = txt(7.5.sp, FontWeight.Bold, color = Paper.ink3))
                Spacer(Modifier.height(4.dp))
                SumLine(stringResource(R.string.wbdoc_delivery), waybillMoney(w.totals.delivery, w.totals.currency))
                SumLine(stringResource(R.string.wbdoc_services), waybillMoney(w.totals.services, w.totals.currency))
                // The discount line is shown only for a positive discount. A minus sign is added
                // in front of the formatted amount.
                if (w.totals.discount > 0.0) SumLine(stringResource(R.string.wbdoc_discount), "−${waybillMoney(w.totals.discount, w.totals.currency)}")
                Spacer(Modifier.height(4.dp))
                Box(Modifier.fillMaxWidth().height(1.dp).background(Paper.hair))
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(stringResource(R.string.wbdoc_to_pay), style = txt(8.5.sp, FontWeight.Bold), modifier = Modifier.weight(1f))
                    Text(waybillMoney(w.totals.total, w.totals.currency), style = txt(13.sp, FontWeight.ExtraBold))
                }
                // This hint appears only when some items are counted as not priced, and it passes
                // that count into the string resource.
                if (w.totals.notPriced > 0) {
                    Text(stringResource(R.string.wbdoc_not_priced, w.totals.notPriced), style = txt(7.5.sp, color = Paper.ink3))
                }
            }
        }

        Spacer(Modifier.height(18.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Text(stringResource(R.string.wbdoc_signature), style = txt(8.sp, color = Paper.ink3))
            Spacer(Modifier.width(8.dp))
            // The line's weight stretches it from the label to the right edge. Bottom alignment
            // sets it level with the bottom of the label.
            Box(Modifier.weight(1f).height(1.dp).background(Paper.ink3))
        }
        Spacer(Modifier.height(12.dp))
        Text("Acme Freight · portal.acmefreight.example",
            style = txt(7.5.sp, color = Paper.ink3), textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * The title is upper-cased, and each pair is shown as a small label above a bold value. A 3.dp gap
 * comes before every pair, including the first, and an empty list leaves only the title.
 */
@Composable private fun InfoBox(title: String, rows: List<Pair<String, String>>, modifier: Modifier = Modifier) {
    Column(modifier.border(1.dp, Paper.hair, RoundedCornerShape(6.dp)).padding(8.dp)) {
        Text(title.uppercase(), style = txt(7.5.sp, FontWeight.Bold, color = Paper.ink3))
        rows.forEach { (k, v) ->
            Spacer(Modifier.height(3.dp))
            Text(k, style = txt(7.5.sp, color = Paper.ink3))
            Text(v, style = txt(9.sp, FontWeight.SemiBold))
        }
    }
}

/**
 * The Row and its 1.dp separator both go into the caller's Column, so a separator follows every
 * row, including the last. When both flags are set, the header background is used.
 */
@Composable private fun TableRow(head: Boolean = false, shaded: Boolean = false, content: @Composable RowScope.() -> Unit) {
    Row(Modifier.fillMaxWidth().background(when { head -> Paper.wash; shaded -> Color(0xFFFAFAFB); else -> Paper.sheet }), verticalAlignment = Alignment.CenterVertically, content = content)
    // row separator
    Box(Modifier.fillMaxWidth().height(1.dp).background(Paper.hair))
}

/**
 * The RowScope receiver is what allows weight here. Cells are right-aligned by default for
 * numbers, and maxLines = 1 keeps each row one line high, so long text is cut off.
 */
@Composable private fun RowScope.Cell(text: String, weight: Float, head: Boolean = false, bold: Boolean = false, alignEnd: Boolean = true) {
    Text(
        text,
        modifier = Modifier
            .weight(weight)
            .padding(horizontal = 4.dp, vertical = 5.dp),
        style = txt(if (head) 7.5.sp else 8.5.sp, if (head || bold) FontWeight.Bold else FontWeight.Normal, if (head) Paper.ink2 else Paper.ink),
        textAlign = if (alignEnd) TextAlign.End else TextAlign.Start,
        maxLines = 1,
    )
}

/**
 * The label takes the free width through its weight, so each value sits at the right edge of the
 * totals box.
 */
@Composable private fun SumLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 1.dp), verticalAlignment = Alignment.Top) {
        Text(label, style = txt(8.sp, color = Paper.ink2), modifier = Modifier.weight(1f))
        Text(value, style = txt(8.5.sp, FontWeight.SemiBold))
    }
}

/** Fullscreen picture of a rendered document; pinch-zoom and pan. */
@Composable fun WaybillImageDialog(image: ImageBitmap, onDismiss: () -> Unit) {
    // Zoom and pan live in remember, so they survive recomposition but start again from 1 and zero
    // each time the dialog enters composition.
    var zoom by remember { mutableFloatStateOf(1f) }
    var pan by remember { mutableStateOf(Offset.Zero) }
    // Turning off the platform default width lets the dialog content fill the whole screen.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier.fillMaxSize().background(Color.Black)
                .pointerInput(Unit) {
                    // Each gesture event multiplies the zoom and clamps it to 1 to 5, so 4 × 1.5
                    // gives 6, which becomes 5. The pan adds up with no limit, and rotation and
                    // centroid are ignored.
                    detectTransformGestures { _, p, z, _ ->
                        zoom = (zoom * z).coerceIn(1f, 5f); pan += p
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // graphicsLayer scales and moves the image only when it is drawn, so its layout size
            // and the gesture area stay the same. ContentScale.Fit shows the whole image at zoom
            // 1.
            Image(
                image, null,
                Modifier.fillMaxSize().graphicsLayer(scaleX = zoom, scaleY = zoom, translationX = pan.x, translationY = pan.y),
                contentScale = ContentScale.Fit,
            )
            // The button is declared after the image in the Box, so it draws on top and does not
            // move with the zoom or pan.
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) { CloseIcon() }
        }
    }
}

@Composable private fun CloseIcon() {
    // A white tint keeps the icon visible on the black background, and the content description
    // comes from a string resource.
    Icon(Icons.Outlined.Close, stringResource(R.string.action_close), tint = Color.White)
}
