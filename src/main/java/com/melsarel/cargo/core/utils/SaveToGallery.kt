package com.melsarel.cargo.core.utils

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the image to the gallery on IO and tells the result with a short Toast.
 */
suspend fun ImageBitmap.saveToGallery(
    context: Context,
    fileName: String,
    savedMsg: String,
    failedMsg: String,
) {
    val output = asAndroidBitmap()
    // Only the gallery write moves to IO; blocking storage work is acceptable there.
    val ok = withContext(Dispatchers.IO) {
        context.saveImageToGallery(output, fileName)
    }
    // The Toast is shown after withContext returns, so it runs back on the caller's dispatcher.
    Toast.makeText(
        context,
        if (ok) savedMsg else failedMsg,
        Toast.LENGTH_SHORT,
    ).show()
}
