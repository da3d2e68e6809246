package com.melsarel.cargo.presentation.cargo_detail

/**
 * Forwards to viewModel.openRenameDialog as a plain () -> Unit callback.
 */
internal class OpenRenameDialogAction(private val viewModel: CargoDetailViewModel) : () -> Unit {
    override fun invoke() = viewModel.openRenameDialog()
}
