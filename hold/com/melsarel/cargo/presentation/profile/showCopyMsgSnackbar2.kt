package com.melsarel.cargo.presentation.profile

import androidx.compose.material3.SnackbarHostState

private suspend fun showCopyMsgSnackbar2(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    // Returns only after the snackbar closes, so the calling coroutine stays busy until then.
    snackbarHostState.showSnackbar(message = message)
}
