/*
 * Draws a horizontally scrollable tab row with an optional count beside each label, a gold
 * underline under the selected tab and a full-width hairline under the whole row. Selection is not
 * stored here: the component draws the index it is given and reports taps, so the caller must
 * update selectedIndex for the underline to move.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.TabularFeatures

/** One tab of [UnderlineSegments]; a null [count] shows no number. */
data class SegmentItem(val label: String, val count: Int? = null)

/**
 * Scrollable row of text tabs; the one at [selectedIndex] is underlined in gold. A tap hands the
 * tab's index to [onSelect].
 */
@Composable
fun UnderlineSegments(
    items: List<SegmentItem>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = LocalYcColors.current
    Column(modifier.fillMaxWidth()) {
        // The scroll state is remembered here, so it survives recomposition but the caller cannot
        // read or drive it.
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            // Selection is matched by index, so an out-of-range selectedIndex such as -1
            // underlines no tab.
            items.forEachIndexed { i, item ->
                val selected = i == selectedIndex
                // IntrinsicSize.Max sizes each tab to its label and count, which gives the
                // underline's fillMaxWidth a width to match; clickable comes before padding, so
                // the 8 dp sides are tappable too while the underline spans only the text area.
                Column(
                    Modifier
                        .width(IntrinsicSize.Max)
                        .clickable { onSelect(i) }
                        .padding(horizontal = 8.dp),
                ) {
                    Row(Modifier.padding(vertical = 10.dp)) {
                        Text(
                            item.label,
                            color = if (selected) c.ink else c.ink3,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        // Only null hides the count; a count of 0 is still shown.
                        if (item.count != null) {
                            Spacer(Modifier.width(4.dp))
                            Text(
                                item.count.toString(),
                                color = c.ink3,
                                style = MaterialTheme.typography.labelMedium.copy(fontFeatureSettings = TabularFeatures),
                            )
                        }
                    }
                    // Unselected tabs keep a transparent 2 dp bar, so each tab has the same height
                    // and selecting one does not shift the row.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .background(if (selected) InkGold.gold else Color.Transparent),
                    )
                }
            }
        }
        // The hairline sits outside the scrolling row, so it spans the full width and stays in
        // place while the tabs scroll.
        Box(Modifier.fillMaxWidth().height(1.dp).background(c.hair))
    }
}
