/*
 * Draws a rounded square badge in the theme's ink fill that holds either a caller's vector icon
 * tinted with the accent color or the app logo; the inner content scales with the badge size.
 */
package com.melsarel.cargo.presentation.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors

/**
 * Mark for a branded auth header. Defaults to [R.drawable.ic_logo_mark]; pass [icon] to show
 * that icon instead, tinted with [accent].
 */
@Composable
fun AuthMark(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    accent: Color = InkGold.gold,
    size: Dp = 52.dp,
) {
    // The badge fill comes from the enclosing theme's color set.
    val colors = LocalYcColors.current
    Box(
        modifier =
            modifier
                .size(size)
                .clip(RoundedCornerShape(15.dp))
                .background(colors.inkFill),
        contentAlignment = Alignment.Center,
    ) {
        if (icon != null) {
            // The icon has no content description, so screen readers skip it; it takes 52% of the
            // badge, about 27dp in the default 52dp box.
            Icon(icon, null, modifier = Modifier.size(size * 0.52f), tint = accent)
        } else {
            // The logo fallback is half the badge size, 26dp by default, and is announced with the
            // app name.
            Image(
                painter = painterResource(R.drawable.ic_logo_mark),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.size(size * 0.5f),
            )
        }
    }
}
