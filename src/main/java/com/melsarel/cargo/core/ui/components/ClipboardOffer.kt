package com.melsarel.cargo.core.ui.components

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context

import kotlin.text.Regex

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Panodaki takip numaralarını bir kez önermek için paylaşılan durum.
 */
object ClipboardOffer {
    private const val KEY_LAST_CLIP = "last_clip_at"

    /** 0-4 harf önek, 8-22 rakam ve 0-2 harf sonekle eşleşir. */
    private val trackingNumber = Regex("^[A-Za-z]{0,4}\\d{8,22}[A-Za-z]{0,2}$")

    /**
     * Held only in memory, so a handled number can be offered again after the process restarts.
     */
    private val handled: MutableSet<String> = mutableSetOf()

    @Volatile
    private var lastClipAt: Long = -1L

    /** Şu an önerilen, henüz işlenmemiş numara; yoksa null. */
    @Volatile
    var offered: String? = null

    val pendingSearch = MutableStateFlow<String?>(null)

    /**
     * Panodaki yeni düz metni okur ve takip numarası adayıysa döndürür. Aynı pano içeriği (zaman damgası [android.content.SharedPreferences] içinde saklanır) daha önce okunduysa null döner.
     */
    fun readNew(context: Context, cm: ClipboardManager): String? {
        val prefs = context.getSharedPreferences("clipboard_offer", Context.MODE_PRIVATE)
        // -1 means not loaded yet, so the stored timestamp is read only once per process.
        if (lastClipAt < 0L) lastClipAt = prefs.getLong(KEY_LAST_CLIP, -1L)

        val desc = cm.primaryClipDescription ?: return null
        // The timestamp is saved before the MIME check, so a non-text clip also counts as seen and
        // is not examined again.
        if (desc.timestamp == lastClipAt) return null
        lastClipAt = desc.timestamp
        prefs.edit().putLong(KEY_LAST_CLIP, lastClipAt).apply()

        if (!desc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) return null

        val clip = cm.primaryClip
        val text =
            clip
                ?.takeIf { it.itemCount > 0 }
                ?.getItemAt(0)
                ?.text
        return candidate(text)
    }

    /**
     * [text]'i bir takip numarası adayı olarak temizle ve doğrula. Daha önce işlenmişse veya biçimi geçersizse null döner.
     */
    fun candidate(text: CharSequence?): String? {
        // Null becomes empty, which never matches because at least 8 digits are required.
        val t = text?.toString()?.trim().orEmpty()
        if (!trackingNumber.matches(t)) return null
        if (t in handled) return null
        return t
    }

    /** [text]'i işlenmiş olarak işaretler; önerilen numaraysa [offered]'ı temizler. */
    fun markHandled(text: String) {
        // Trimmed like candidate, so the stored value matches later lookups.
        val t = text.trim()
        handled += t
        if (offered == t) offered = null
    }
}
