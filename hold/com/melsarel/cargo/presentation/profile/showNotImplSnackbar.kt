package com.melsarel.cargo.presentation.profile

import androidx.compose.material3.SnackbarHostState

private suspend fun showNotImplSnackbar(
    snackbarHostState: SnackbarHostState,
    message: String,
) {
    // Suspends until dismissed, and a snackbar already showing is finished first.
    snackbarHostState.showSnackbar(
        message = message,
    )
}
