package com.melsarel.cargo.presentation.waybills

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Katmanı yakalar, IO üzerinde galeriye kaydeder ve sonucu kısa bir Toast ile bildirir.
 */
suspend fun WaybillSheetSaveImage(
    graphicsLayer: GraphicsLayer,
    context: Context,
    savedMsg: String,
    failedMsg: String,
    captureSuffix: String,
) {
    val output = graphicsLayer.toImageBitmap().asAndroidBitmap()
    // Only the gallery write moves to IO. The capture above runs on the caller's dispatcher.
    val ok = withContext(Dispatchers.IO) {
        WaybillSheetSaveImageOk(
            context = context,
            output = output,
            baseFileName = captureSuffix,
        )
    }
    // The Toast is shown after withContext returns, so it runs back on the caller's dispatcher.
    Toast.makeText(
        context,
        if (ok) savedMsg else failedMsg,
        Toast.LENGTH_SHORT,
    ).show()
}
