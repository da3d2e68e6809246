/*
 * Holds one selectable option: its value and label, plus an optional subtitle, icon and icon tint.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class ChoiceOption<T>(
    val value: T,
    val label: String,
    val sub: String? = null,
    val icon: ImageVector? = null,
    val iconTint: Color? = null
)
