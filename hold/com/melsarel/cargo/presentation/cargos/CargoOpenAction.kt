package com.melsarel.cargo.presentation.cargos

import com.melsarel.cargo.domain.model.CargoSummary

private class CargoOpenAction(
    private val onOpenCargo: (String) -> Unit,
    private val cargo: CargoSummary
) : () -> Unit {
    /**
     * Hands only the cargo id to onOpenCargo, not the whole summary.
     */
    override fun invoke() = onOpenCargo(cargo.id)
}
