package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.SectionCaps
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.SpecItem
import com.melsarel.cargo.core.ui.components.SpecStrip
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.domain.model.CargoSummary

@Composable
private fun CostStrip(summary: CargoSummary, dash: String) {
    val ch = summary.charge
    // Only the exact method string "VOLUME" selects the volume layout; a null charge or any other
    // method falls back to the weight layout.
    val byVolume = ch?.method == "VOLUME"
    // USD or a missing currency puts "$" right after the number ("12.50$"); any other code gets a
    // leading space ("12.50 EUR").
    val sym = when (val currency = ch?.currency) {
        "USD" -> "$"; null -> "$"; else -> " $currency"
    }
    // Both layouts show three cells, and any missing value is shown as the dash. The numbers are
    // formatted with the device's default locale, so the decimal separator may be a comma.
    val cells = if (byVolume) {
        listOf(
            SpecItem(ch?.volumeM3?.let { "%.2f м³".format(it) } ?: dash, stringResource(R.string.cargo_spec_volume)),
            SpecItem(ch?.pricePerM3?.let { "%.0f%s/м³".format(it, sym) } ?: dash, stringResource(R.string.cargo_spec_rate)),
            SpecItem(ch?.let { "%.2f%s".format(it.amount, sym) } ?: dash, stringResource(R.string.cargo_spec_total))
        )
    } else {
        // Weight comes from the summary itself, so it still shows when there is no charge.
        listOf(
            SpecItem(summary.weightKg?.let { "%.1f кг".format(it) } ?: dash, stringResource(R.string.cargo_spec_weight)),
            SpecItem(ch?.pricePerKg?.let { "%.1f%s/кг".format(it, sym) } ?: dash, stringResource(R.string.cargo_spec_rate)),
            SpecItem(ch?.let { "%.2f%s".format(it.amount, sym) } ?: dash, stringResource(R.string.cargo_spec_total))
        )
    }
    SpecStrip(cells, modifier = Modifier.padding(horizontal = 16.dp))

    // Платный излишек веса — пояснение под полосой расчёта.
    val over = ch?.overweightKg
    // Shown only in volume mode when the overweight is above zero; a missing weight or overweight
    // amount is passed as 0.0.
    if (byVolume && over != null && over > 0.0) {
        Spacer(Modifier.height(6.dp))
        Text(
            stringResource(
                R.string.cargo_overweight_note,
                summary.weightKg ?: 0.0,
                over,
                ch?.overweightAmount ?: 0.0
            ),
            style = MaterialTheme.typography.bodySmall,
            color = LocalYcColors.current.ink3,
            modifier = Modifier.padding(horizontal = 18.dp)
        )
    }
}

@Composable
private fun ServicesCard(summary: CargoSummary) {
    // Formats an amount with "$" for USD, otherwise with the currency code.
    fun money(value: Double, currency: String): String =
        if (currency == "USD") "%.2f $".format(value) else "%.2f %s".format(value, currency)

    val charge = summary.charge
    SectionCaps(
        stringResource(R.string.cargo_services_title),
        Modifier.padding(horizontal = 16.dp),
        18.dp
    )
    InkCard(Modifier.padding(horizontal = 16.dp), 0.dp) {
        // With no charge, the card renders empty.
        charge?.let { Text(money(it.amount, it.currency ?: "")) }
    }
}
