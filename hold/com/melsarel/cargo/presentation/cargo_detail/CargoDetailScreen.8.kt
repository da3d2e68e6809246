package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.DetailRow
import com.melsarel.cargo.domain.model.CargoCharge
import com.melsarel.cargo.domain.model.CargoSummary

// One row per service, then delivery and total rows when a delivery amount is known.
@Composable
internal fun ServicesCardBody(summary: CargoSummary, charge: CargoCharge?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Quantity is appended only when present and not exactly 1, so 2.0 gives " × 2" and 1.5
        // gives " × 1.5".
        summary.services.forEach { s ->
            val qtyPart = s.quantity
                ?.takeIf { it != 1.0 }
                ?.let { " × ${trimNumber(it)}" }
                .orEmpty()
            val descPart = s.description?.let { " · $it" }.orEmpty()
            DetailRow(
                label = stringResource(serviceLabel(s.category)) + descPart + qtyPart,
                value = servicesCardMoney(s.amount, s.currency),
                compact = true,
            )
        }
        // The total row appears only together with a delivery row; without a delivery amount
        // neither is shown.
        if (charge != null && charge.deliveryAmount != null) {
            DetailRow(
                label = stringResource(R.string.cargo_cost_delivery),
                value = servicesCardMoney(charge.deliveryAmount, charge.currency),
                compact = true,
            )
            // The total comes from charge.amount, not from summing the rows above.
            DetailRow(
                label = stringResource(R.string.cargo_cost_total),
                value = servicesCardMoney(charge.amount, charge.currency),
                compact = true,
                emphasized = true,
            )
        }
    }
}

// Whole numbers are shown without a fractional part.
private fun trimNumber(value: Double): String =
    if (value % 1.0 == 0.0) {
        // 3.0 becomes "3" rather than "3.0".
        value.toLong().toString()
    } else {
        value.toString()
    }

/**
 * Matching is exact and case-sensitive; any other category falls back to the generic label.
 */
private fun serviceLabel(category: String): Int = when (category) {
    "PACKING" -> R.string.cargo_service_packing
    "STRETCH_FILM" -> R.string.cargo_service_stretch
    "BOXES" -> R.string.cargo_service_boxes
    "UNLOADING" -> R.string.cargo_service_unloading
    "LOADING" -> R.string.cargo_service_loading
    else -> R.string.cargo_service_other
}
