package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.YcExtraColors
import com.melsarel.cargo.core.utils.formatEtaDate
import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.ShipStatus
import java.time.LocalDate

// Status row of the cargo detail screen: the stage label, the ETA date, the delay line
// and, on the right, either the overdue notice or the remaining days.
@Composable
private fun CargoStatusRow(
    summary: CargoSummary,
    colors: YcExtraColors,
    remainingDays: Int?,
    liveEta: LocalDate
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) lets this column take all the width the right-hand block leaves, which pushes
        // that block to the end.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            val label = if (summary.status == ShipStatus.Arrived)
                stringResource(R.string.cargo_stage_arrived)
            else stringResource(R.string.cargo_eta_block_title)
            // uppercase() uses the invariant locale, not the device language.
            Text(
                text = label.uppercase(),
                style = MaterialTheme.typography.labelSmall.copy(
                    letterSpacing = 0.8.sp
                ),
                color = colors.goldText
            )
            Spacer(Modifier.height(3.dp))
            // The "tnum" feature uses equal-width digits, so the date and day counts keep their
            // width as the numbers change.
            Text(
                text = liveEta.formatEtaDate(),
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.5).sp,
                    fontFeatureSettings = "tnum"
                ),
                color = colors.onGoldWash
            )
            // A missing eta gives 0, so the delay line appears only for a positive delay.
            val delayDays = summary.eta?.delayDays ?: 0
            if (delayDays > 0) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.status_delay_line, delayDays),
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                    color = colors.goldText
                )
            }
        }
        // Overdue is checked first, so it replaces the remaining-days block even when
        // remainingDays is set. It does not look at status. A null eta counts as not overdue.
        val overdue = summary.eta?.overdue == true
        when {
            overdue -> Text(
                text = stringResource(R.string.status_overdue),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = colors.goldText
            )
            // Remaining days are hidden once the ship has arrived or when no count is given. If
            // neither branch matches, the right side stays empty.
            remainingDays != null && summary.status != ShipStatus.Arrived -> {
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        text = stringResource(R.string.cargo_eta_remaining),
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontWeight = FontWeight.SemiBold, letterSpacing = 0.sp
                        ),
                        color = colors.goldText
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = stringResource(R.string.cargo_eta_days_short, remainingDays),
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.ExtraBold, fontFeatureSettings = "tnum"
                        ),
                        color = colors.onGoldWash
                    )
                }
            }
        }
    }
}
