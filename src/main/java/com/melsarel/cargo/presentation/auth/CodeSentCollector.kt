package com.melsarel.cargo.presentation.auth

import kotlinx.coroutines.flow.FlowCollector

/** Invokes [onCodeSent] for each "code sent" event. */
internal class CodeSentCollector(
    private val onCodeSent: () -> Unit,
) : FlowCollector<Unit> {
    /**
     * The Unit payload carries nothing; each emission calls onCodeSent once.
     */
    override suspend fun emit(value: Unit) = onCodeSent()
}
