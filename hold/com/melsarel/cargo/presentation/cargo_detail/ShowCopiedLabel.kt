package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.material3.SnackbarHostState

/**
 * Suspends until this snackbar is dismissed, so callers wait for it.
 */
internal suspend fun showCopiedLabel(snackbarHostState: SnackbarHostState, copiedLabel: String) {
    snackbarHostState.showSnackbar(message = copiedLabel)
}
