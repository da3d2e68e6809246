package com.melsarel.cargo.presentation.waybills

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer

/** Katmanı görüntüye çevirir ve tam ekran önizleme durumuna yazar. */
suspend fun WaybillSheetFullscreenCapture(
    graphicsLayer: GraphicsLayer,
    fullscreenImage: MutableState<ImageBitmap?>,
) {
    // The state is written only after toImageBitmap finishes, so a failed capture leaves the
    // previous value unchanged.
    val bitmap = graphicsLayer.toImageBitmap()
    fullscreenImage.value = bitmap
}
