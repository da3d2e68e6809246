package com.melsarel.cargo.presentation.profile

import androidx.compose.material3.SnackbarHostState

private suspend fun showPrivacyOpenFailedSnackbar(
    snackbarHostState: SnackbarHostState,
    message: String,
) {
    // Waits for any current snackbar to close, then suspends until this one closes too.
    snackbarHostState.showSnackbar(
        message = message,
    )
}
