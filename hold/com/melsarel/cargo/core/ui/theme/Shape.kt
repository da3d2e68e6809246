package com.melsarel.cargo.core.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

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
