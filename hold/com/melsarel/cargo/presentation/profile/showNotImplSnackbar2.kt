package com.melsarel.cargo.presentation.profile

import androidx.compose.material3.SnackbarHostState

private suspend fun showNotImplSnackbar2(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    // Blocks the calling coroutine until the snackbar is dismissed or times out.
    snackbarHostState.showSnackbar(message = message)
}
