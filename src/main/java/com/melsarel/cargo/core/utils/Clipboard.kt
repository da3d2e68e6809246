package com.melsarel.cargo.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.core.content.ContextCompat

import com.melsarel.cargo.core.ui.components.ClipboardOffer

/** Кладёт текст в буфер обмена с подписью [label]. */
fun Context.copyToClipboard(label: String, text: String) {
    // Without a clipboard service nothing is copied and the text is not marked as handled.
    val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    // Свой же текст в буфере отмечаем как уже обработанный для ClipboardOffer.
    ClipboardOffer.markHandled(text)
}
