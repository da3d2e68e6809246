/*
 * Renders a card holding a row of equal-width figure cells separated by vertical hairlines.
 * InkCard is given zero padding so the cells and dividers reach the card's edges, and each cell
 * adds its own padding instead.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.TabularFeatures

/** One cell of a [SpecStrip]: a figure and its caption. */
data class SpecItem(val value: String, val label: String)

/** Card with a row of equal-width cells, each a big [SpecItem.value] over its label. */
@Composable
fun SpecStrip(cells: List<SpecItem>, modifier: Modifier = Modifier) {
    val c = LocalYcColors.current
    /**
     * InkCard's second positional parameter is its padding, set to 0 dp here.
     */
    InkCard(modifier.fillMaxWidth(), 0.dp) {
        // IntrinsicSize.Min sets the row height to the tallest cell's intrinsic height, which
        // gives each divider's fillMaxHeight a bounded height to match.
        Row(Modifier.height(IntrinsicSize.Min)) {
            // A 1 dp divider goes before each cell except the first, so n cells get n - 1
            // dividers; three cells give two. An empty list draws an empty card.
            cells.forEachIndexed { i, cell ->
                if (i > 0) Spacer(Modifier.width(1.dp).fillMaxHeight().background(c.hair))
                // weight(1f) on each cell splits the width left after the dividers equally, so
                // cells stay the same width whatever their text length.
                Column(
                    Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp, vertical = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        cell.value,
                        color = c.ink,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleSmall.copy(fontFeatureSettings = TabularFeatures),
                    )
                    Text(
                        cell.label,
                        color = c.ink3,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
