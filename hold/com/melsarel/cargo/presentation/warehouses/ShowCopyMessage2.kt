package com.melsarel.cargo.presentation.warehouses

import androidx.compose.material3.SnackbarHostState

internal suspend fun showCopySnackbar(
    snackbarHostState: SnackbarHostState,
    copyMsg: String
) {
    // Suspends the caller until dismissal or timeout, so launch it in its own coroutine.
    snackbarHostState.showSnackbar(message = copyMsg)
}
