/*
 * Finds a string on the clipboard that looks like a tracking number and offers it once as a
 * tappable chip. readNew skips a clip whose description timestamp matches the last one seen, which
 * is kept both in memory and in SharedPreferences. candidate then trims the text, checks it
 * against the pattern, and drops numbers that were already handled. ClipboardTrackingOffer calls
 * readNew whenever the window gains focus and stores any hit in offered. Tapping the chip or
 * closing it calls markHandled; tapping also passes the number to onSearch.
 */
package com.melsarel.cargo.core.ui.components

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.LocalYcColors

import com.melsarel.cargo.core.ui.theme.TabularFeatures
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
     * Holds numbers that were searched or dismissed. It lives only in memory and empties when the
     * process restarts, while lastClipAt is kept in preferences.
     */
    private val handled: MutableSet<String> = mutableSetOf()

    /**
     * A value of -1 means the timestamp has not been loaded yet, and readNew loads it from
     * preferences on its first call.
     */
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
        if (lastClipAt < 0L) lastClipAt = prefs.getLong(KEY_LAST_CLIP, -1L)

        val desc = cm.primaryClipDescription ?: return null
        // The timestamp is saved before the MIME and pattern checks. A non-text or non-matching
        // clip is therefore examined only once, until the clipboard changes.
        if (desc.timestamp == lastClipAt) return null
        lastClipAt = desc.timestamp
        prefs.edit().putLong(KEY_LAST_CLIP, lastClipAt).apply()

        if (!desc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) return null

        val clip = cm.primaryClip
        // Only the first clip item is used. An empty clip gives null text, which candidate
        // rejects.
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
        // Null text becomes an empty string, which fails the pattern because it needs at least 8
        // digits. For example, " AB123456789TR " trims to AB123456789TR, which is 2 letters, 9
        // digits and 2 letters, so it matches.
        val t = text?.toString()?.trim().orEmpty()
        if (!trackingNumber.matches(t)) return null
        if (t in handled) return null
        return t
    }

    /** [text]'i işlenmiş olarak işaretler; önerilen numaraysa [offered]'ı temizler. */
    fun markHandled(text: String) {
        // The text is trimmed the same way as in candidate, so the stored form matches later
        // lookups.
        val t = text.trim()
        handled += t
        if (offered == t) offered = null
    }
}

/**
 * Chip offering to search a tracking number found on the clipboard.
 * The clipboard is only read while the window has focus.
 */
@Composable
fun ClipboardTrackingOffer(
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val focused = LocalWindowInfo.current.isWindowFocused
    // Starting from the shared offered value lets a chip that re-enters composition show the
    // pending number without reading the clipboard again.
    var number by remember { mutableStateOf(ClipboardOffer.offered) }

    // The effect restarts whenever focus changes but reads the clipboard only while the window is
    // focused, since Android limits clipboard access to the focused app.
    LaunchedEffect(focused) {
        if (!focused) return@LaunchedEffect
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
            ?: return@LaunchedEffect
        // runCatching turns any failure while reading preferences or the clipboard into null, so
        // the chip just stays hidden.
        val token = runCatching { ClipboardOffer.readNew(context, clipboard) }.getOrNull()
        // A null result leaves any number already shown in place.
        if (token != null) {
            ClipboardOffer.offered = token
            number = token
        }
    }

    val current = number ?: return
    val colors = LocalYcColors.current

    // A tap marks the number handled before clearing local state and calling onSearch, so the same
    // number is not offered again during this process.
    InkCard(
        modifier.fillMaxWidth(),
        0.dp,
        onClick = {
            ClipboardOffer.markHandled(current)
            number = null
            onSearch(current)
        },
    ) {
        Row(
            modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 4.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Outlined.ContentPaste,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colors.goldText,
            )
            Spacer(Modifier.width(10.dp))
            Text(
                stringResource(R.string.clipboard_find_cargo, current),
                modifier = Modifier.weight(1f),
                color = colors.ink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFeatureSettings = TabularFeatures,
                ),
            )
            // The outer 4 dp padding separates the icon from the text. The 36 dp clickable box
            // minus 9 dp of padding on each side leaves the 18 dp visible icon.
            Icon(
                Icons.Outlined.Close,
                contentDescription = stringResource(R.string.action_close),
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(36.dp)
                    .clickable {
                        // Dismissing also marks the number handled, so it stops being offered, but
                        // no search is run.
                        ClipboardOffer.markHandled(current)
                        number = null
                    }
                    .padding(9.dp),
                tint = colors.ink3,
            )
        }
    }
}
