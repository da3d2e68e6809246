/*
 * Maps each ShipStatus to a StatusStyle and draws it as a small rounded pill, and also renders
 * tracking codes as monospace chips. StatusPill gets a style from statusStyle, resolves its label
 * string and passes the colours to StatusDot, which draws the tinted capsule, the dot and the
 * text. statusStyle reads LocalYcColors.current, so it can only be called during composition, and
 * it mixes fixed InkGold accents with theme-dependent text colours. CodeChip adds no behaviour and
 * simply forwards to TrackingCode.
 */
package com.melsarel.cargo.core.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material.icons.outlined.Warehouse
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.domain.model.ShipStatus

/** Look of a [ShipStatus]: accent [fill], [text] colour, label and icon. */
data class StatusStyle(
    val fill: Color,
    val text: Color,
    @param:StringRes val labelRes: Int,
    val icon: ImageVector,
)

/** Pill on a soft tint of [fill] with a [fill] dot before [text]. */
@Composable
fun StatusDot(
    text: String,
    fill: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp,
) {
    /**
     * The 999.dp corner radius is larger than half of any realistic pill height, so both ends
     * round into a full capsule. The background comes before the padding, so the 12% tint also
     * covers the padded area.
     */
    Row(
        modifier = modifier
            .background(fill.copy(alpha = 0.12f), RoundedCornerShape(999.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot uses the full-strength fill, so it reads as the accent against the same colour
        // at 12% alpha behind it.
        Box(Modifier.size(6.dp).background(fill, CircleShape))
        Spacer(Modifier.width(5.dp))
        // maxLines = 1 keeps the pill one line tall, so a long label is cut instead of wrapping.
        Text(text, color = textColor, fontSize = fontSize, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/** Status pill showing the colored label for a [ShipStatus]. */
@Composable
fun StatusPill(status: ShipStatus, modifier: Modifier = Modifier, fontSize: TextUnit = 12.sp) {
    // The style is resolved during composition because statusStyle reads the theme
    // CompositionLocal.
    val style = statusStyle(status)
    StatusDot(
        text = stringResource(style.labelRes),
        fill = style.fill,
        textColor = style.text,
        modifier = modifier,
        fontSize = fontSize,
    )
}

/**
 * The when has no else branch, so every ShipStatus value needs its own branch here. Arrived shows
 * the status_ready label rather than a label named after arrival.
 */
@Composable
fun statusStyle(status: ShipStatus): StatusStyle {
    val c = LocalYcColors.current
    return when (status) {
        ShipStatus.Warehouse -> StatusStyle(InkGold.blue, c.blueText, R.string.status_warehouse, Icons.Outlined.Warehouse)
        ShipStatus.Enroute -> StatusStyle(InkGold.green, c.greenText, R.string.status_enroute, Icons.Outlined.LocalShipping)
        ShipStatus.Arrived -> StatusStyle(InkGold.gold, c.goldText, R.string.status_ready, Icons.Outlined.Storefront)
        // Accepted and Cancelled use c.ink3 for both fill and text, so these two muted pills
        // differ only in their label and icon.
        ShipStatus.Accepted -> StatusStyle(c.ink3, c.ink3, R.string.status_received, Icons.Outlined.TaskAlt)
        ShipStatus.Problem -> StatusStyle(InkGold.red, c.redText, R.string.status_problem, Icons.Outlined.ErrorOutline)
        ShipStatus.Cancelled -> StatusStyle(c.ink3, c.ink3, R.string.cargo_status_cancelled, Icons.Outlined.Block)
    }
}

/** Code chip; delegates to [TrackingCode]. */
@Composable
fun CodeChip(text: String, modifier: Modifier = Modifier) = TrackingCode(text, modifier)

/** Tracking code in a monospace face on a wash chip. */
@Composable
fun TrackingCode(itemCode: String, modifier: Modifier = Modifier) {
    val c = LocalYcColors.current
    // The wash background is applied before the padding, so the chip colour spans the 7dp and 2dp
    // insets around the code.
    Text(
        itemCode,
        modifier = modifier
            .background(c.wash, RoundedCornerShape(YcRadius.chip))
            .padding(horizontal = 7.dp, vertical = 2.dp),
        color = c.ink2,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium.copy(fontFamily = FontFamily.Monospace),
    )
}
