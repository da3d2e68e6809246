/*
 * Card row composables for label/value details, navigation entries and contact entries. Each wraps
 * its content row in a full-width column and, unless its last flag is set, adds the private
 * RowDivider below it, inset 14 dp to match the rows' start padding. Callers set that flag on the
 * final row of a card to avoid a trailing hairline. Colours come from LocalYcColors.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius

/**
 * Label/value row of a card, with a hairline below unless [last]. [mono] sets the value in a
 * monospace face, [compact] tightens the row, [emphasized] bolds it.
 */
@Composable
fun DetailRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    mono: Boolean = false,
    last: Boolean = false,
    compact: Boolean = false,
    emphasized: Boolean = false,
) {
    val c = LocalYcColors.current
    // When emphasized, both label and value use Bold; otherwise the value is SemiBold and the
    // label Medium.
    val weight = if (emphasized) FontWeight.Bold else FontWeight.SemiBold
    Column(modifier.fillMaxWidth()) {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = if (compact) 7.dp else 11.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The label takes the leftover width through weight, so the value keeps its natural
            // width at the end and a long label wraps instead.
            Text(
                label,
                modifier = Modifier.weight(1f),
                color = if (emphasized) c.ink else c.ink2,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = if (emphasized) weight else FontWeight.Medium),
            )
            Spacer(Modifier.width(12.dp))
            // The value has no weight, so it is measured first at its own width and right-aligned;
            // a long value leaves the label correspondingly less room.
            Text(
                value,
                color = c.ink,
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = weight,
                    fontFamily = if (mono) FontFamily.Monospace else null,
                ),
            )
        }
        // The divider sits in the column under the row, so it spans below both label and value.
        if (!last) RowDivider()
    }
}

/**
 * Tappable row with an icon, a [title] and an optional [sub] line, ending in a chevron when
 * [chevron]; a hairline below unless [isLast].
 */
@Composable
fun NavRow(
    icon: ImageVector,
    title: String,
    modifier: Modifier = Modifier,
    sub: String? = null,
    isLast: Boolean = false,
    chevron: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    val c = LocalYcColors.current
    Column(modifier.fillMaxWidth()) {
        // clickable is added only when onClick is given, so without it the row has no ripple or
        // click semantics. It comes before padding, so the whole padded area responds to taps.
        Row(
            modifier = (if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = c.ink2)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(title, color = c.ink, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
                if (sub != null) {
                    Text(sub, color = c.ink3, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The chevron depends only on chevron, not on whether the row is clickable.
            if (chevron) {
                Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, tint = c.ink3)
            }
        }
        if (!isLast) RowDivider()
    }
}

/**
 * Contact row: a tinted icon, [label] over [value]; a tap on the row calls [onClick], the copy
 * button [onCopy]. A hairline below unless [last].
 */
@Composable
fun InkContactRow(
    icon: ImageVector,
    iconTint: Color,
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    last: Boolean = false,
    onClick: () -> Unit = {},
    onCopy: () -> Unit = {},
) {
    val c = LocalYcColors.current
    Column(modifier.fillMaxWidth()) {
        // onClick defaults to an empty lambda, so this row is clickable in every case, whether or
        // not a handler is passed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(start = 14.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon tile: a 32 dp box filled with the tint at 12% alpha, behind the 18 dp icon
            // drawn in the full tint.
            Box(
                Modifier
                    .size(32.dp)
                    .background(iconTint.copy(alpha = 0.12f), RoundedCornerShape(YcRadius.thumb)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = iconTint)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(label, color = c.ink3, style = MaterialTheme.typography.bodySmall)
                Text(value, color = c.ink, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
            }
            // The copy button is its own click target inside the clickable row, so a tap on it
            // calls onCopy and not the row's onClick.
            IconButton(onClick = onCopy) {
                Icon(Icons.Outlined.ContentCopy, stringResource(R.string.action_copy), modifier = Modifier.size(18.dp), tint = c.ink3)
            }
        }
        if (!last) RowDivider()
    }
}

/**
 * Inset hairline shared by the three rows; its 14 dp horizontal padding matches their start
 * padding.
 */
@Composable
private fun RowDivider() {
    HorizontalDivider(Modifier.padding(horizontal = 14.dp), thickness = 1.dp, color = LocalYcColors.current.hair)
}
