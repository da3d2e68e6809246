/*
 * Exports a bitmap as PNG in two ways. One writes it to an app-cache file exposed through
 * FileProvider for the share sheet. The other writes it into the shared Pictures collection
 * through MediaStore on API 29 and later.
 */
package com.melsarel.cargo.core.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileNotFoundException

/** Подкаталог cacheDir для файлов, отдаваемых через share. */
private const val SHARED_DIR = "shared"

/** Кладёт bitmap в share-кэш и открывает системный chooser. */
@Throws(FileNotFoundException::class)
fun Context.shareImage(bitmap: Bitmap, fileName: String, chooserTitle: String) {
    // A file with the same name is overwritten, so repeated shares with one fileName reuse one
    // path.
    val image = File(File(cacheDir, SHARED_DIR).apply { mkdirs() }, fileName)
    image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // The authority must match a FileProvider whose paths cover cacheDir/shared; otherwise
    // getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(this, "$packageName.files", image)
    val send = Intent(Intent.ACTION_SEND)
        .setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The read grant is repeated on the chooser intent so the app picked from it can open the URI.
    startActivity(Intent.createChooser(send, chooserTitle).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
}

/**
 * Доступно ли сохранение в галерею через MediaStore (RELATIVE_PATH и IS_PENDING — с API 29).
 */
val canSaveToGallery: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/** Пишет bitmap в MediaStore («Фото»). @return успех. */
fun Context.saveImageToGallery(bitmap: Bitmap, fileName: String): Boolean {
    if (!canSaveToGallery) return false
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Sample Freight")
        // The entry stays pending and hidden from other apps until the write below completes.
        put(MediaStore.Images.Media.IS_PENDING, 1)
    }
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        ?: return false
    // Any failure, including a null output stream, deletes the pending entry and yields false.
    return runCatching {
        contentResolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        } ?: error("no output stream")
        // Cleared so that the update only flips IS_PENDING to 0, which publishes the image.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        contentResolver.update(uri, values, null, null)
    }.onFailure { contentResolver.delete(uri, null, null) }.isSuccess
}
