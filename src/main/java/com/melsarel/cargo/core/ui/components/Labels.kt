/*
 * Small text building blocks for captions, headings and status marks, coloured from the
 * LocalYcColors tokens apart from the active dot's fill, which comes from InkGold. SectionCaps
 * builds on CapsLabel and gives the caption the leftover width so a trailing slot sits at the
 * row's end; HeroPhrase lines up two text sizes on one baseline; OutlineChip draws its border and
 * text from a single colour.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors

/** Small uppercase caption. */
@Composable
fun CapsLabel(text: String, modifier: Modifier = Modifier) {
    // The text is uppercased in code with Kotlin's locale-independent uppercase(), so callers pass
    // it in ordinary case.
    Text(
        text.uppercase(),
        modifier = modifier,
        color = LocalYcColors.current.ink3,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** Section heading: an uppercase caption [topPadding] below the content above, with an optional [trailing] slot at the end. */
@Composable
fun SectionCaps(
    text: String,
    modifier: Modifier = Modifier,
    topPadding: Dp = 16.dp,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Only top and bottom padding are added here; the caller's modifier comes first in the chain,
    // so any padding it carries sits outside these.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = topPadding, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the caption take whatever width the trailing slot leaves, which pushes
        // trailing to the end edge; a long caption wraps rather than squeezing the slot.
        CapsLabel(text, Modifier.weight(1f))
        trailing?.invoke()
    }
}

/** Hero line: a large number followed by [restLine], with [subMeta] below. */
@Composable
fun HeroPhrase(
    bigNumber: String,
    restLine: String,
    subMeta: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = LocalYcColors.current
    Column(modifier) {
        Row {
            // alignByBaseline on both texts lines up the large number and the smaller title on
            // their first baselines instead of their tops.
            Text(
                bigNumber,
                modifier = Modifier.alignByBaseline(),
                color = c.goldText,
                style = MaterialTheme.typography.displayLarge,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                restLine,
                modifier = Modifier.alignByBaseline(),
                color = c.ink,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        Spacer(Modifier.height(6.dp))
        // subMeta is drawn 6 dp below the whole row, with the column's start alignment.
        subMeta()
    }
}

/** Green dot with a label, marking something active. */
@Composable
fun ActiveStatusDot(label: String, modifier: Modifier = Modifier) {
    val c = LocalYcColors.current
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The dot is filled with the fixed InkGold green, while the label uses the theme's
        // greenText token.
        Box(Modifier.size(7.dp).background(InkGold.green, CircleShape))
        Spacer(Modifier.width(5.dp))
        Text(label, color = c.greenText, style = MaterialTheme.typography.labelMedium)
    }
}

/** Pill-shaped label outlined and written in [color]. */
@Composable
fun OutlineChip(text: String, color: Color, modifier: Modifier = Modifier) {
    // A 999 dp corner radius is more than half of any chip's height, so the outline becomes a full
    // pill. The border uses the colour at 45% alpha and the text at full strength; border comes
    // before padding in the chain, so the outline encloses the padding around the text.
    Text(
        text,
        modifier = modifier
            .border(1.dp, color.copy(alpha = 0.45f), RoundedCornerShape(999.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = color,
        style = MaterialTheme.typography.labelMedium,
    )
}
