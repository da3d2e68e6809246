package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.melsarel.cargo.core.ui.theme.YcExtraColors
import com.melsarel.cargo.core.ui.theme.YcRadius

@Composable
internal fun PhotoStripItem(
    items: List<String>,
    index: Int,
    yc: YcExtraColors,
    openIndex: MutableState<Int?>,
) {
    val url = items[index]
    // The same rounded shape clips, fills and borders the 78 dp tile so the corners line up.
    Box(
        modifier = Modifier
            .size(78.dp)
            .clip(RoundedCornerShape(YcRadius.thumb))
            .background(yc.wash)
            .border(1.dp, yc.hair, RoundedCornerShape(YcRadius.thumb))
            .clickable(onClick = remember(index) { PhotoOpenAction(index, openIndex) }),
    ) {
        // Null contentDescription makes accessibility services treat the image as decorative.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(YcRadius.thumb)),
            contentScale = ContentScale.Crop,
        )
    }
}
