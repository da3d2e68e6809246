/*
 * Draws a square product tile with a rounded wash background and a placeholder chosen by
 * ProductKind. When an image URL is present, the network image is layered above the placeholder.
 * The Box stacks its children in the order they are declared, so the image appears on top once it
 * loads. The placeholder stays visible while the image is loading and if the load fails. The
 * placeholder glyph, the expired icon and the image are all sized from the same size parameter.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HideImage
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.domain.model.ProductKind

/**
 * Product thumbnail block — pastel tile + emoji, overlaid with the product
 * image when [imageUrl] is set. When [photoExpired], a muted icon replaces
 * the emoji.
 */
@Composable
fun ProductThumb(
    kind: ProductKind,
    modifier: Modifier = Modifier,
    size: Dp = 38.dp,
    radius: Dp = YcRadius.thumb,
    imageUrl: String? = null,
    photoExpired: Boolean = false,
) {
    val c = LocalYcColors.current
    // Box and Other both map to the same emoji, so these two kinds look identical.
    val emoji = when (kind) {
        ProductKind.Box -> "📦"
        ProductKind.Shoe -> "👟"
        ProductKind.Bag -> "🎒"
        ProductKind.Watch -> "⌚"
        ProductKind.Airpods -> "🎧"
        ProductKind.Phone -> "📱"
        ProductKind.Other -> "📦"
    }
    val shape = RoundedCornerShape(radius)
    // The clip comes before the background, so the wash follows the rounded shape instead of
    // filling the square corners.
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(c.wash),
        contentAlignment = Alignment.Center,
    ) {
        // photoExpired only swaps the placeholder glyph. If imageUrl is also non-blank, the image
        // is still requested and drawn on top.
        if (photoExpired) {
            Icon(
                Icons.Outlined.HideImage,
                contentDescription = null,
                modifier = Modifier.size(size * 0.46f),
                tint = c.ink3,
            )
        } else {
            // The glyph is scaled to 46% of the tile. At the 38dp default that is 17.48sp, and
            // because it is in sp it also grows with the user's font scale.
            Text(emoji, fontSize = (size.value * 0.46f).sp)
        }
        // Null, empty and whitespace-only URLs all skip the request, so only the placeholder
        // shows.
        if (!imageUrl.isNullOrBlank()) {
            val context = LocalContext.current
            // The request fades the loaded image in over 180 ms instead of swapping it in at once.
            val request = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(180)
                .build()
            // ContentScale.Crop fills the whole square and trims any overflow. The same shape clip
            // keeps the corners of the image aligned with the tile.
            AsyncImage(
                model = request,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(size).clip(shape),
            )
        }
    }
}
