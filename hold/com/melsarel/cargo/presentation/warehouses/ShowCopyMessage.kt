package com.melsarel.cargo.presentation.warehouses

import androidx.compose.material3.SnackbarHostState

internal suspend fun showCopyMessage(
    snackbarHostState: SnackbarHostState,
    copyMsg: String
) {
    // Suspends until the snackbar is dismissed or times out; calls queue behind one already
    // showing.
    snackbarHostState.showSnackbar(message = copyMsg)
}
