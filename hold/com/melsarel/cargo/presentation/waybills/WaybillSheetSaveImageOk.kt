package com.melsarel.cargo.presentation.waybills

import android.content.Context
import android.graphics.Bitmap

import com.melsarel.cargo.core.utils.saveImageToGallery

/**
 * Galeriye kaydeder. True = kayıt başarılı.
 */
fun WaybillSheetSaveImageOk(
    context: Context,
    output: Bitmap,
    baseFileName: String,
): Boolean {
    // Called inside Dispatchers.IO by WaybillSheetSaveImage, so blocking storage work here is
    // acceptable.
    return saveImageToGallery(context, output, baseFileName)
}
