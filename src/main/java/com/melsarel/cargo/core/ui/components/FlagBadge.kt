/*
 * Draws a small square badge for a CountryFlag. A Box clips its content to rounded corners and
 * centers it, and a Canvas the same size as the Box fills the background with the flag's colours.
 * For CN and TM, a Text symbol is layered over that Canvas. The symbol font sizes are a fraction
 * of the badge size, so the symbols scale with the size argument.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melsarel.cargo.domain.model.CountryFlag

@Composable
fun FlagBadge(
    flag: CountryFlag,
    modifier: Modifier = Modifier,
    size: Dp = 22.dp,
) {
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.Center,
    ) {
        when (flag) {
            CountryFlag.CN -> {
                Canvas(Modifier.size(size)) {
                    drawRect(Color(0xFFDE2910))
                }
                // The star's font size is 55% of the badge size, read as sp, so the default 22 dp
                // gives 12.1 sp.
                Text(
                    text = "★",
                    color = Color(0xFFFFDE00),
                    style = androidx.compose.ui.text.TextStyle(fontSize = (size.value * 0.55f).sp),
                )
            }
            CountryFlag.TM -> {
                Canvas(Modifier.size(size)) {
                    drawRect(Color(0xFF00853E))
                    // Vertical hoist stripe covering the left 24% of the badge
                    drawRect(Color(0xFFD32011), topLeft = Offset.Zero, size = Size(this.size.width * 0.24f, this.size.height))
                }
                // Start padding equal to the stripe width moves the centred crescent off the hoist
                // stripe. At 22 dp that padding is 5.28 dp, and the font size is 7.48 sp.
                Text(
                    text = "☾",
                    color = Color.White,
                    style = androidx.compose.ui.text.TextStyle(fontSize = (size.value * 0.34f).sp),
                    modifier = Modifier.padding(start = size * 0.24f),
                )
            }
            // Any other flag gets a plain grey fill with no symbol.
            CountryFlag.Other -> {
                Canvas(Modifier.size(size)) {
                    drawRect(Color(0xFF8A90A0))
                }
            }
        }
    }
}
