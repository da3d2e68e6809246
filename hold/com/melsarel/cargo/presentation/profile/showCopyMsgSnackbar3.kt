package com.melsarel.cargo.presentation.profile

import androidx.compose.material3.SnackbarHostState

private suspend fun showCopyMsgSnackbar3(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    // Queued behind any snackbar already showing, and suspends until this one is dismissed.
    snackbarHostState.showSnackbar(
        message = message
        )
}
