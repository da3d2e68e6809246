package com.melsarel.cargo.presentation.profile

import androidx.compose.material3.SnackbarHostState

private suspend fun showCopyMsgSnackbar4(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    // The caller stays suspended for as long as the message is on screen.
    snackbarHostState.showSnackbar(message = message)
}
