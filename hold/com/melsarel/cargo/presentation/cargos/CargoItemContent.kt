package com.melsarel.cargo.presentation.cargos

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.presentation.home.CargoRow

private class CargoItemContent(
    private val items: List<CargoSummary>,
    private val onOpenCargo: (String) -> Unit
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // index must lie within items, or this lookup throws.
        val cargo = items[index]
        // The click lambda is remembered on onOpenCargo and cargo, so it stays the same instance
        // until either changes.
        CargoRow(
            cargo,
            remember(onOpenCargo, cargo) {
                { onOpenCargo(cargo.id) }
            },
            Modifier.padding(bottom = 8.dp)
        )
    }
}
