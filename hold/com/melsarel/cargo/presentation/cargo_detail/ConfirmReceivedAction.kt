package com.melsarel.cargo.presentation.cargo_detail

/**
 * Forwards to viewModel.confirmReceived as a plain () -> Unit callback.
 */
internal class ConfirmReceivedAction(private val viewModel: CargoDetailViewModel) : () -> Unit {
    override fun invoke() = viewModel.confirmReceived()
}
