/*
 * Sealed event hierarchy with one case carrying an Int message resource, so `when` over it needs
 * no `else`.
 */
package com.melsarel.cargo.presentation.cargo_detail

sealed interface CargoDetailEvent {
    data class ShowSnackbar(val messageRes: Int) : CargoDetailEvent
}
