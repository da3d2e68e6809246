package com.melsarel.cargo.presentation.auth

import kotlinx.coroutines.flow.FlowCollector

/** Invokes [onSaved] for each "password saved" event. */
internal class ResetSavedCollector(
    private val onSaved: () -> Unit,
) : FlowCollector<Unit> {
    /**
     * The Unit payload carries nothing; each emission calls onSaved once.
     */
    override suspend fun emit(value: Unit) = onSaved()
}
