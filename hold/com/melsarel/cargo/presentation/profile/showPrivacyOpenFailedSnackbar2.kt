package com.melsarel.cargo.presentation.profile

import androidx.compose.material3.SnackbarHostState

private suspend fun showPrivacyOpenFailedSnackbar2(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    // Returns only once this message has left the screen.
    snackbarHostState.showSnackbar(
        message = message
    )
}
