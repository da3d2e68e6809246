/*
 * Compose screens for a list of waybills and for a single waybill's printable sheet. Each screen
 * collects its view model's UiState flow and switches on Loading, Offline, Empty, Error and
 * Success, with retry buttons calling the model's load. The list reports a tapped waybill's id
 * upward through onWaybillClick. The detail sheet records its rendered document into a graphics
 * layer on every draw, so zoom, save and share all turn that same layer into a bitmap.
 */
package com.melsarel.cargo.presentation.waybills

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.EmptyState
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.GhostButton
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.utils.canSaveToGallery
import com.melsarel.cargo.core.utils.saveToGallery
import com.melsarel.cargo.core.utils.shareImage
import com.melsarel.cargo.domain.model.Waybill
import kotlinx.coroutines.launch

@Composable
fun WaybillsScreen(
    onBack: () -> Unit,
    onWaybillClick: (String) -> Unit,
    model: WaybillsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // flow is not followed while the screen is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current
    Column(Modifier.fillMaxSize().background(colors.ground)) {
        BrandTopBar(title = stringResource(R.string.waybills_title), showBack = true, onBack = onBack)
        // Binding the state to s smart-casts it, giving the Success and Error branches access to
        // data and messageRes.
        when (val s = state) {
            is UiState.Loading -> LoadingState()
            is UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = model::load,
            )
            is UiState.Empty -> EmptyState(
                icon = Icons.Outlined.Description,
                title = stringResource(R.string.waybills_empty_title),
                subtitle = stringResource(R.string.waybills_empty_sub),
            )
            is UiState.Error -> ErrorState(message = stringResource(s.messageRes), canRetry = s.canRetry, onRetry = model::load)
            is UiState.Success -> LazyColumn(
                Modifier.fillMaxSize().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The leading and trailing spacers are list items rather than outer padding, so
                // the gap scrolls with the content instead of clipping it.
                item { Spacer(Modifier.height(4.dp)) }
                // Keying by id keeps each row's identity stable when the list changes order;
                // LazyColumn requires these keys to be unique.
                items(s.data, key = { it.id }) { w -> WaybillRow(w) { onWaybillClick(w.id) } }
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }
}

/**
 * One tappable card per waybill, showing the number and total on the first line, the route on the
 * second, and the counts with an optional stage on the third.
 */
@Composable
private fun WaybillRow(
    w: Waybill,
    onClick: () -> Unit,
) {
    val colors = LocalYcColors.current
    InkCard(onClick = onClick) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the monospace number take all the leftover width, which pushes
                // the total to the right edge.
                Text(
                    text = w.number,
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    ),
                    color = colors.ink,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    text = waybillMoney(w.totals.total, w.totals.currency),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = colors.ink,
                )
            }
            Spacer(Modifier.height(4.dp))
            // listOfNotNull drops any missing endpoint: both present gives "A → B", only routeFrom
            // gives "A", and neither gives an empty line.
            val route = listOfNotNull(w.routeFrom, w.routeTo).joinToString(" → ")
            Text(route, style = MaterialTheme.typography.bodyMedium, color = colors.ink2)
            Spacer(Modifier.height(2.dp))
            // The stage is appended with a " · " separator only when stageName is non-null;
            // otherwise nothing is added after the counts summary.
            Text(
                text = stringResource(R.string.waybill_row_summary, w.totals.cargos, w.totals.pieces, w.totals.weightKg) +
                    (w.stageName?.let { " · $it" } ?: ""),
                style = MaterialTheme.typography.bodySmall,
                color = colors.ink3,
            )
        }
    }
}

/** Maps a service category to its label; unknown categories fall back to "other". */
fun serviceLabel(category: String): Int =
    when (category) {
        "PACKING" -> R.string.cargo_service_packing
        "STRETCH_FILM" -> R.string.cargo_service_stretch
        "BOXES" -> R.string.cargo_service_boxes
        "UNLOADING" -> R.string.cargo_service_unloading
        "LOADING" -> R.string.cargo_service_loading
        else -> R.string.cargo_service_other
    }

/**
 * Unlike the list screen, Empty here means the waybill was not found, so it shows an error with
 * retry disabled.
 */
@Composable
fun WaybillDetailScreen(
    onBack: () -> Unit,
    onOpenCargo: (String) -> Unit,
    model: WaybillDetailViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current
    Column(
        Modifier
            .fillMaxSize()
            .background(colors.ground),
    ) {
        BrandTopBar(title = stringResource(R.string.waybill_title), showBack = true, onBack = onBack)
        // Offline always offers a retry, while Error offers one only when the state's canRetry
        // flag allows it.
        when (val s = state) {
            is UiState.Loading -> LoadingState()
            is UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = model::load,
            )
            is UiState.Empty -> ErrorState(title = stringResource(R.string.error_not_found), canRetry = false)
            is UiState.Error -> ErrorState(message = stringResource(s.messageRes), canRetry = s.canRetry, onRetry = model::load)
            is UiState.Success -> WaybillSheet(s.data)
        }
    }
}

/**
 * Shows the printable waybill sheet, recorded into a graphics layer so it can be
 * captured as an image. Tap the sheet to zoom, save it to the gallery, or share it.
 */
@Composable
private fun WaybillSheet(w: Waybill) {
    val colors = LocalYcColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val layer = rememberGraphicsLayer()
    // Holds the captured bitmap while the zoom dialog is open; null means no dialog is shown.
    var zoomed by remember { mutableStateOf<ImageBitmap?>(null) }
    // These strings are resolved during composition because stringResource is composable and
    // cannot be called inside the click handlers or coroutines that use them.
    val savedText = stringResource(R.string.waybill_saved)
    val failedText = stringResource(R.string.waybill_save_failed)
    val shareTitle = stringResource(R.string.waybill_share_image)
    // The image name comes from the waybill number, so a waybill numbered WB-17 is saved and
    // shared as "WB-17.png".
    val fileName = "${w.number}.png"

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(bottom = 28.dp),
    ) {
        Spacer(Modifier.height(4.dp))
        // Shadow is applied before clip so the shadow is drawn outside the rounded corners instead
        // of being cut off by them. The click launches a coroutine because toImageBitmap is a
        // suspend call.
        Box(
            Modifier
                .fillMaxWidth()
                .shadow(4.dp, RoundedCornerShape(4.dp))
                .clip(RoundedCornerShape(4.dp))
                .drawWithContent {
                    // The content is first recorded into the layer and then the layer is drawn to
                    // the screen. Without drawLayer the sheet would not be visible. Because
                    // capture reads this same layer, the image matches what was last drawn.
                    layer.record { this@drawWithContent.drawContent() }
                    drawLayer(layer)
                }
                .clickable { scope.launch { zoomed = layer.toImageBitmap() } },
        ) {
            // Only this composable's output lands in the layer; the hint text and buttons below
            // sit outside the Box and are never captured.
            WaybillDocument(w)
        }
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.waybill_tap_to_zoom),
            style = MaterialTheme.typography.bodySmall,
            color = colors.ink3,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(12.dp))
        // The save button appears only when canSaveToGallery is true, whereas the share button is
        // always shown.
        if (canSaveToGallery) {
            InkButton(
                text = stringResource(R.string.waybill_save_image),
                onClick = {
                    scope.launch {
                        // Capture and save both run in the composition-scoped coroutine, and the
                        // pre-resolved success and failure texts are passed along to
                        // saveToGallery.
                        layer.toImageBitmap().saveToGallery(context, fileName, savedText, failedText)
                    }
                },
                icon = {
                    Icon(
                        Icons.Outlined.Download,
                        null,
                        modifier = Modifier.size(16.dp),
                        tint = colors.onInk,
                    )
                },
            )
            Spacer(Modifier.height(9.dp))
        }
        GhostButton(
            text = shareTitle,
            onClick = {
                scope.launch {
                    // The layer is converted to a platform Bitmap before the runCatching block,
                    // which is what shareImage takes.
                    val output = layer.toImageBitmap().asAndroidBitmap()
                    // Only shareImage errors are swallowed (no FileProvider, I/O). Capture failures
                    // above still propagate.
                    runCatching { context.shareImage(output, fileName, shareTitle) }
                }
            },
            icon = { Icon(Icons.Outlined.Share, null, modifier = Modifier.size(16.dp), tint = colors.ink) },
        )
    }

    // The dialog stays composed while zoomed is non-null; dismissing it clears zoomed, which
    // removes the dialog on the next recomposition.
    zoomed?.let { image ->
        WaybillImageDialog(image = image, onDismiss = { zoomed = null })
    }
}
