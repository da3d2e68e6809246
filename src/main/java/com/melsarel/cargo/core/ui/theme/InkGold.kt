package com.melsarel.cargo.core.ui.theme

import androidx.compose.ui.graphics.Color

/** Hex values of the "Ink & Gold" palette. */
object InkGold {
    // Base accent swatches.
    val gold = Color(0xFFD49A3C)
    /**
     * Base swatches are shared by both modes. ycExtraColors derives soft fills from them by
     * lowering alpha.
     */
    val green = Color(0xFF0F9D58)
    val blue = Color(0xFF2D6FE8)
    val red = Color(0xFFDC3B3B)
    val violet = Color(0xFF6E4BD8)

    // Tinted wash behind gold.
    val goldWash = Color(0xFFFBF3E4)

    // Light-mode text family.
    val goldText = Color(0xFF8A5E12)
    /**
     * Each is darker than its base swatch.
     */
    val greenText = Color(0xFF0B7A44)
    val blueText = Color(0xFF1D5AC4)
    val redText = Color(0xFFC22F2F)
    val violetText = Color(0xFF5636B8)

    // Dark-mode text family.
    val goldTextDark = Color(0xFFE8B863)
    /**
     * Each is lighter than its base swatch.
     */
    val greenTextDark = Color(0xFF3FBE7E)
    val blueTextDark = Color(0xFF7AA7FF)
    val redTextDark = Color(0xFFFF8A8A)
    val violetTextDark = Color(0xFFA98CFF)
}
