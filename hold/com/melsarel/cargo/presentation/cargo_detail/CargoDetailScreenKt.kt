package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import com.melsarel.cargo.core.ui.state.UiState

/**
 * Cargo detail screen. When the state is a success, the detail content is shown inside a [RefreshBox].
 *
 * @param viewModel ViewModel managing screen state; defaults to the Hilt-provided instance.
 * @param onCallPhone Callback invoked with a phone number; defaults to a no-op.
 * @param onSendMessage Callback invoked with a string from the content; defaults to a no-op.
 */
@Composable
fun CargoDetailScreen(
    viewModel: CargoDetailViewModel = hiltViewModel(),
    onCallPhone: (String) -> Unit = {},
    onSendMessage: (String) -> Unit = {}
) {
    val uiState by viewModel.uiState.collectAsState()
    // remember keeps one SnackbarHostState across recompositions, so re-rendering does not drop a
    // snackbar being shown.
    val snackbarHostState = remember { SnackbarHostState() }
    val isRefreshing by viewModel.isRefreshing.collectAsState()

    // Only Success renders anything; every other UiState leaves the screen blank.
    when (val state = uiState) {
        is UiState.Success -> RefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = viewModel::refresh
        ) {
            // Arguments are positional; onCallPhone and onSendMessage share the type (String) ->
            // Unit, so swapping them would still compile.
            CargoDetailContent(
                state.data,
                snackbarHostState,
                isRefreshing,
                viewModel::toggleFavorite,
                viewModel::shareCargo,
                onCallPhone,
                onSendMessage
            )
        }
        else -> Unit
    }
}
