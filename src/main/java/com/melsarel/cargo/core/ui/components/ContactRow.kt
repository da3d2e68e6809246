/*
 * Exposes ContactRow, which passes its icon, tint, label, value, modifier, last flag and click and
 * copy callbacks straight on to InkContactRow.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun ContactRow(
    icon: ImageVector,
    iconBg: androidx.compose.ui.graphics.Color,
    iconTint: androidx.compose.ui.graphics.Color,
    label: String,
    value: String,
    onClick: () -> Unit = {},
    onCopy: () -> Unit = {},
    modifier: Modifier = Modifier,
    last: Boolean = false,
) {
    // Arguments are passed by name, so their order here need not match InkContactRow's parameter
    // order.
    InkContactRow(
        icon = icon,
        iconTint = iconTint,
        label = label,
        value = value,
        modifier = modifier,
        last = last,
        onClick = onClick,
        onCopy = onCopy,
    )
}
