/*
 * Draws a rounded card surface with a background, a 1 dp border in the same shape, and the content
 * placed at the top start inside inner padding. A null background or border color falls back to
 * the theme's card or hair color.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius

@Composable
fun BrandCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = YcRadius.card,
    padding: Dp = 12.dp,
    background: Color? = null,
    borderColor: Color? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val c = LocalYcColors.current
    val shape = RoundedCornerShape(cornerRadius)
    // The clip comes first so the background and any click ripple stay inside the rounded corners.
    // The background and border are given the same shape so their edges line up with the clip.
    val base = modifier
        .clip(shape)
        .background(background ?: c.card, shape)
        .border(BorderStroke(1.dp, borderColor ?: c.hair), shape)
    // The card only becomes clickable when onClick is non-null, so a plain card has no ripple or
    // click semantics. Because clickable is applied before padding, the padded area is part of the
    // touch target.
    val withClick = if (onClick != null) base.clickable(onClick = onClick) else base
    Box(modifier = withClick.padding(padding), contentAlignment = Alignment.TopStart) {
        content()
    }
}
