package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.TabularFeatures
import com.melsarel.cargo.core.utils.formatShortDate
import com.melsarel.cargo.domain.model.CargoStage
import com.melsarel.cargo.domain.model.CargoSummary

/**
 * One stop on the route spine: its [label] and an optional caption [date].
 */
data class TrackStop(val label: String, val date: String? = null)

/**
 * Route spine — a line + dots with a label under each stop. The palette comes from [LocalYcColors].
 *
 * Horizontal positions use the same centre-of-cell formula (`w * (i + 0.5f) / count`) for the base rule,
 * the filled portion and the dots, so the labels always sit in line with the dots regardless of how many
 * stops there are. [showDates] adds a second caption row under each label; each stop supplies its date
 * itself (build them with [cargoTrackStops] from a concrete cargo).
 */
@Composable
fun ShipmentTrack(
    stops: List<TrackStop>,
    stage: Int,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    showDates: Boolean = false,
) {
    /**
     * An empty list would make cell infinite and centerX(count - 1) refer to index -1, so nothing
     * is drawn.
     */
    if (stops.isEmpty()) return
    val p = LocalYcColors.current
    val count = stops.size
    val dotSize = if (compact) 7.dp else 9.dp
    Column(modifier = modifier.fillMaxWidth()) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(dotSize),
        ) {
            val cy = size.height / 2f
            // Matches the Row's equal weight(1f) columns, so each dot sits over the centre of its
            // label. At 300px wide with 5 stops, cell is 60 and the centres are 30, 90, 150, 210
            // and 270.
            val cell = size.width / count // width of one stop's cell
            fun centerX(index: Int) = cell * (index + 0.5f)
            val stroke = 2.dp.toPx()
            // base rule (full route)
            drawLine(p.hairStrong, Offset(centerX(0), cy), Offset(centerX(count - 1), cy), stroke, cap = StrokeCap.Round)
            // filled rule up to current stage
            if (stage > 0) {
                // Clamps a stage past the last stop to the final dot, so the filled rule never
                // runs beyond the base rule. With 5 stops, stage 7 fills up to index 4. A stage of
                // 0 or below draws no filled rule.
                drawLine(InkGold.gold, Offset(centerX(0), cy), Offset(centerX(stage.coerceAtMost(count - 1)), cy), stroke, cap = StrokeCap.Round)
            }
            // dots
            for (i in 0 until count) {
                // A negative stage leaves every dot hollow. A stage at or past count fills every
                // dot and draws no halo, because isCurrent never matches.
                val filled = i <= stage
                val pos = Offset(centerX(i), cy)
                val isCurrent = i == stage
                if (isCurrent) {
                    // The halo is drawn before the dot so the dot paints over it. For a 9dp dot
                    // its radius is 4.5dp + 3dp.
                    drawCircle(InkGold.gold.copy(alpha = 0.18f), radius = dotSize.toPx() / 2f + 3.dp.toPx(), center = pos)
                }
                if (filled) {
                    drawCircle(InkGold.gold, radius = dotSize.toPx() / 2f, center = pos)
                } else {
                    // The card fill hides the base rule inside a hollow dot before the outline is
                    // stroked.
                    drawCircle(p.card, radius = dotSize.toPx() / 2f, center = pos)
                    drawCircle(p.hairStrong, radius = dotSize.toPx() / 2f, center = pos, style = Stroke(width = 1.5.dp.toPx()))
                }
            }
        }
        Spacer(Modifier.height(if (compact) 4.dp else 6.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            stops.forEachIndexed { i, stop ->
                val filled = i <= stage
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stop.label,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = if (compact) 9.5.sp else 10.5.sp,
                            fontWeight = if (filled) FontWeight.SemiBold else FontWeight.Medium,
                            letterSpacing = (-0.1).sp,
                            lineHeight = if (compact) 11.sp else 12.sp,
                        ),
                        color = if (filled) p.ink2 else p.ink3,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                    val date = stop.date
                    if (showDates && !date.isNullOrBlank()) {
                        Text(
                            text = date,
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontSize = 9.5.sp,
                                fontFeatureSettings = TabularFeatures,
                            ),
                            color = p.ink3,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The five stops of the route, in route order
 * (GZ_DEPARTED → CN_CUSTOMS → KAZAKHSTAN → UZBEKISTAN → ARRIVED).
 */
@Composable
fun cargoTrackStops(cargo: CargoSummary, withDates: Boolean = false): List<TrackStop> {
    val labels = listOf(
        stringResource(R.string.track_stop_gz),
        stringResource(R.string.track_stop_border),
        stringResource(R.string.track_stop_kazakhstan),
        stringResource(R.string.track_stop_uzbekistan),
        stringResource(R.string.track_stop_ammar),
    )
    // If codes repeat, the last stage with that code wins.
    val stageByCode = cargo.routeStages.associateBy { it.code }
    // The order and size must match labels, because stageCodes[index] is looked up by label
    // position.
    val stageCodes = listOf("GZ_DEPARTED", "CN_CUSTOMS", "KAZAKHSTAN", "UZBEKISTAN", "ARRIVED")
    return labels.mapIndexed { index, label ->
        val date = if (!withDates) {
            null
        } else {
            val stage = stageByCode[stageCodes[index]]
            // The actual reach date wins. The first stop falls back to the received or creation
            // time. A planned date is marked with "≈".
            when {
                stage?.reachedAt != null -> stage.reachedAt.formatShortDate()
                index == 0 -> (cargo.receivedAt ?: cargo.createdAt).formatShortDate()
                stage?.plannedAt != null -> "≈ " + stage.plannedAt.formatShortDate()
                else -> null
            }
        }
        TrackStop(label, date)
    }
}

/** Index of the current filled stop for a given [CargoStage]. */
fun trackStageIndex(stage: CargoStage): Int = when (stage) {
    CargoStage.Warehouse, CargoStage.Departed -> 0
    CargoStage.CnCustoms -> 1
    CargoStage.Kazakhstan -> 2
    // TmCustoms has no dot of its own, so it shares Uzbekistan's index.
    CargoStage.Uzbekistan, CargoStage.TmCustoms -> 3 // TM customs is not a spine stop
    CargoStage.Arrived, CargoStage.Received -> 4
    CargoStage.Cancelled -> 0
}
