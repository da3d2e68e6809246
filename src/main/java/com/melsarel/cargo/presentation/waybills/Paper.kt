/*
 * Fixed light colors for drawing waybill documents, kept in one object so screens share the same
 * sheet, ink, line and accent tones.
 */
package com.melsarel.cargo.presentation.waybills

import androidx.compose.ui.graphics.Color

// ─── Палитра документа: светлая ──────────

internal object Paper {
    val sheet = Color.White
    val ink = Color(0xFF16181D)
    val ink2 = Color(0xFF4A4F58)
    val ink3 = Color(0xFF8A8F98)
    val hair = Color(0xFFE2E4E8)
    val wash = Color(0xFFF5F6F8)
    val gold = Color(0xFFD49A3C)
    val goldText = Color(0xFF8A5E12)
}
