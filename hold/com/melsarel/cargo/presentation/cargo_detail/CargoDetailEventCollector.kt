package com.melsarel.cargo.presentation.cargo_detail

import android.content.res.Resources
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class CargoDetailEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val resources: Resources,
) : FlowCollector<CargoDetailEvent> {
    /**
     * emit suspends until each snackbar is dismissed, so later events wait; an invalid messageRes
     * makes getString throw.
     */
    override suspend fun emit(value: CargoDetailEvent) {
        when (value) {
            is CargoDetailEvent.ShowSnackbar -> snackbarHostState.showSnackbar(
                resources.getString(value.messageRes),
            )
        }
    }
}
