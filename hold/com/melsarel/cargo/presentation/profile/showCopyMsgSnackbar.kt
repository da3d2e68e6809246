package com.melsarel.cargo.presentation.profile

import androidx.compose.material3.SnackbarHostState

private suspend fun showCopyMsgSnackbar(
    snackbarHostState: SnackbarHostState,
    message: String,
) {
    // Suspends until the snackbar is dismissed, and waits while another one is showing.
    snackbarHostState.showSnackbar(
        message = message,
    )
}
