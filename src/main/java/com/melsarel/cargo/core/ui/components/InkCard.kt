package com.melsarel.cargo.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius

/** Card surface; a [BrandCard] whose second positional parameter is the content [padding]. */
@Composable
fun InkCard(
    modifier: Modifier = Modifier,
    padding: Dp = 12.dp,
    cornerRadius: Dp = YcRadius.card,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    BrandCard(modifier, cornerRadius, padding, onClick = onClick, content = content)
}

/** Gold-wash block for highlighted notes; the content picks its own onGoldWash text colours. */
@Composable
fun GoldBlock(
    modifier: Modifier = Modifier,
    padding: Dp = 14.dp,
    content: @Composable () -> Unit,
) {
    val c = LocalYcColors.current
    BrandCard(modifier, padding = padding, background = c.goldWash, borderColor = c.goldWashBorder, content = content)
}
