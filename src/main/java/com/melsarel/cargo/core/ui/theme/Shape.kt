/*
 * Holds shared corner radii in dp and maps them onto the Material 3 shape scale; medium and large
 * both use the 16 dp card radius, and extraLarge uses 999 dp to round short components into pills.
 */
package com.melsarel.cargo.core.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/** Corner radii shared by the shapes and the components. */
object YcRadius {
    val chip = 8.dp
    val field = 12.dp
    val card = 16.dp
    val thumb = 10.dp
    val tile = 9.dp
}

// ──────────────────────────────────────────────────────────────────────────────
// SHAPE
// ──────────────────────────────────────────────────────────────────────────────

val YcShapes = Shapes(
    extraSmall = RoundedCornerShape(YcRadius.chip),
    small      = RoundedCornerShape(YcRadius.field),
    medium     = RoundedCornerShape(YcRadius.card),
    large      = RoundedCornerShape(YcRadius.card),
    extraLarge = RoundedCornerShape(999.dp),
)
