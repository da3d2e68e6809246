package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.utils.formatMediumDateTime
import com.melsarel.cargo.core.utils.formatShortDate
import com.melsarel.cargo.domain.model.CargoSummary

// The route stages card lists each stage of the cargo route with its status and date.
@Composable
private fun RouteStagesCard(summary: CargoSummary, modifier: Modifier = Modifier) {
    val colors = LocalYcColors.current
    InkCard(modifier, 0.dp) {
        Column {
            summary.routeStages.forEachIndexed { index, stage ->
                val dotReached = stage.reachedAt != null
                // Reached stages show the full time; otherwise the planned date is prefixed with
                // "≈" to mark an estimate, and a stage with neither shows the unknown text.
                val date = stage.reachedAt?.formatMediumDateTime()
                    ?: stage.plannedAt?.let { "≈ ${it.formatShortDate()}" }
                    ?: stringResource(R.string.cargo_unknown)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Dot colour follows whether the stage was reached; the current stage gets a
                    // larger dot (8dp instead of 6dp), so its row is 2dp wider before the name.
                    Box(
                        modifier = Modifier
                            .size(if (stage.isCurrent) 8.dp else 6.dp)
                            .clip(CircleShape)
                            .background(if (dotReached) InkGold.gold else colors.hairStrong)
                    )
                    Spacer(Modifier.width(10.dp))
                    // The weight lets the name take the remaining width, pushing the date to the
                    // right edge.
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
                            fontFeatureSettings = "tnum"
                        )
                    )
                }
                // Dividers go only between rows, never after the last; an empty stage list draws
                // nothing.
                if (index < summary.routeStages.lastIndex) {
                    // Padding comes before background, so the line starts 30dp in (14 + 6 + 10),
                    // under the name of a non-current stage.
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
