/*
 * Provides two strips for missing connectivity. OfflineBanner slides in and out with
 * AnimatedVisibility as its flag changes, while CachedDataBanner draws nothing when online. Both
 * take colors from LocalYcColors and put a decorative cloud-off icon beside a label. LocalOnline
 * defaults to true, so any screen outside AppRoot's provider counts as online.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.LocalYcColors

/** Whether the device has a network; AppRoot provides it from the connectivity observer. */
val LocalOnline = compositionLocalOf { true }

/** Strip shown above the screens while [visible], i.e. while there is no network. */
@Composable
fun OfflineBanner(visible: Boolean, modifier: Modifier = Modifier) {
    val c = LocalYcColors.current
    // The caller's modifier goes on the animated wrapper, so it also applies while the strip
    // enters and exits.
    AnimatedVisibility(visible = visible, modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(c.inkFill)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no contentDescription, so accessibility services read the label beside
            // it instead.
            Icon(Icons.Outlined.CloudOff, contentDescription = null, modifier = Modifier.size(16.dp), tint = c.onInk)
            Spacer(Modifier.width(8.dp))
            Text(
                stringResource(R.string.error_offline_title),
                color = c.onInk,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/** Note that the screen shows saved data; draws nothing unless [offline]. */
@Composable
fun CachedDataBanner(offline: Boolean, modifier: Modifier = Modifier) {
    // Returning early skips the Row entirely, so online screens get no empty strip and no reserved
    // height.
    if (!offline) return
    val c = LocalYcColors.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(c.goldWash)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon uses goldText while the label uses onGoldWash, which are two separate theme
        // roles on the same goldWash fill.
        Icon(Icons.Outlined.CloudOff, contentDescription = null, modifier = Modifier.size(16.dp), tint = c.goldText)
        Spacer(Modifier.width(8.dp))
        Text(
            stringResource(R.string.offline_cached_banner),
            color = c.onGoldWash,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
