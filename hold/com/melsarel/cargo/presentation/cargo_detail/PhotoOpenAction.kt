package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.runtime.MutableState

internal class PhotoOpenAction(
    private val index: Int,
    private val openIndex: MutableState<Int?>,
) : () -> Unit {
    /**
     * Sets openIndex to the fixed index; readers of this state recompose.
     */
    override fun invoke() {
        openIndex.value = index
    }
}
