package com.melsarel.cargo.presentation.waybills

import android.content.Context

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer

import com.melsarel.cargo.core.utils.shareImage

/**
 * Katmanı yakalar ve paylaşır; paylaşım sırasında oluşan hatalar yutulur.
 */
suspend fun WaybillSheetShareImage(
    graphicsLayer: GraphicsLayer,
    context: Context,
    captureSuffix: String,
    chooserTitle: String,
) {
    val output = graphicsLayer.toImageBitmap().asAndroidBitmap()
    // Only shareImage errors are swallowed, including CancellationException. Capture failures
    // above still propagate.
    runCatching {
        shareImage(
            context = context,
            bitmap = output,
            baseFileName = captureSuffix,
            chooserTitle = chooserTitle,
        )
    }
}
