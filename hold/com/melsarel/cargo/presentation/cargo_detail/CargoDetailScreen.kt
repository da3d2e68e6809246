package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.CachedDataBanner
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.RefreshBox
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.LocalYcColors

@Composable
fun CargoDetailScreen(
    onBack: () -> Unit,
    snackbarHostState: SnackbarHostState,
    onOpenWaybill: (String) -> Unit = {},
    onOpenShipment: (String) -> Unit = {},
    viewModel: CargoDetailViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val refreshing by viewModel.refreshing.collectAsStateWithLifecycle()
    val confirming by viewModel.confirming.collectAsStateWithLifecycle()
    val offline by viewModel.offline.collectAsStateWithLifecycle()
    val renameDialog by viewModel.renameDialog.collectAsStateWithLifecycle()
    val resources = LocalResources.current
    val colors = LocalYcColors.current

    // Keyed on resources as well, so collection restarts when they change and messages resolve
    // against the current ones. showSnackbar suspends until dismissed, so events are handled one
    // at a time.
    LaunchedEffect(viewModel, resources) {
        viewModel.events.collect { event ->
            when (event) {
                is CargoDetailEvent.ShowMessage -> snackbarHostState.showSnackbar(resources.getString(event.messageRes))
                is CargoDetailEvent.DeliveryConfirmed -> {
                    snackbarHostState.showSnackbar(resources.getString(R.string.snackbar_delivery_confirmed))
                }
            }
        }
    }

    Column(Modifier.fillMaxSize().background(colors.ground)) {
        BrandTopBar(title = stringResource(R.string.cargo_detail_title), showBack = true, onBack = onBack)
        // Placed outside the state switch so the offline banner appears above every state.
        CachedDataBanner(isOffline = offline)

        // Captured into a local because a delegated property can't be smart-cast to UiState.Error
        // or UiState.Success.
        when (val state = uiState) {
            UiState.Loading -> LoadingState()
            // Retry is disabled here, so a missing cargo shows a dead end rather than a reload
            // loop.
            UiState.Empty -> ErrorState(
                title = stringResource(R.string.error_not_found),
                retryEnabled = false,
            )

            UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = viewModel::load,
            )

            is UiState.Error -> ErrorState(
                message = stringResource(state.messageRes),
                onRetry = viewModel::load,
                retryEnabled = state.canRetry,
            )

            is UiState.Success -> RefreshBox(
                refreshing = refreshing,
                onRefresh = viewModel::refresh,
            ) {
                CargoDetailContent(
                    state = state,
                    snackbarHostState = snackbarHostState,
                    viewModel = viewModel,
                    onOpenWaybill = onOpenWaybill,
                    onOpenShipment = onOpenShipment,
                    confirming = confirming,
                )
            }
        }
    }

    // Drawn after the Column so the dialog overlays the screen, independent of the current state.
    if (renameDialog.visible) {
        RenameCargoDialog(
            state = renameDialog,
            onSubmit = viewModel::submitRename,
            onDismiss = viewModel::closeRenameDialog,
        )
    }
}
