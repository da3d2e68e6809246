/*
 * Builds a 56dp title row with an optional back arrow, a weighted title, the caller's actions and
 * an optional notification bell. It keeps no state: the flags decide what is shown, and taps go to
 * the callbacks. LocalUnreadNotifications defaults to 0, so outside AppRoot's provider the bell
 * shows no badge.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors

/** Unread notification count; AppRoot provides it, the tab screens pass it to the bell. */
val LocalUnreadNotifications = compositionLocalOf { 0 }

/**
 * Screen title bar: an optional back arrow, the title, [actions], and an optional bell whose
 * badge shows [unreadNotifications] when above zero.
 */
@Composable
fun BrandTopBar(
    title: String,
    modifier: Modifier = Modifier,
    showBack: Boolean = false,
    onBack: () -> Unit = {},
    showNotifications: Boolean = false,
    unreadNotifications: Int = 0,
    onNotificationsClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    val c = LocalYcColors.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(c.ground)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showBack) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.action_back), tint = c.ink)
            }
        } else {
            // Without a back arrow, this spacer plus the row's 4dp padding places the title 16dp
            // from the edge.
            Spacer(Modifier.width(12.dp))
        }
        // weight(1f) gives the title all the width left over, which pushes the actions and the
        // bell to the end. A long title is cut to one line with an ellipsis instead of squeezing
        // them.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = c.ink,
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The caller's actions sit before the bell, so the bell stays at the far end when both are
        // present.
        actions()
        if (showNotifications) {
            IconButton(onClick = onNotificationsClick) {
                BadgedBox(
                    badge = {
                        if (unreadNotifications > 0) {
                            // Zero or negative counts draw no badge, and any positive count is
                            // printed in full, so 120 shows as 120. The red fill comes from
                            // InkGold, not from LocalYcColors.
                            Badge(containerColor = InkGold.red, contentColor = c.card) {
                                Text(unreadNotifications.toString())
                            }
                        }
                    },
                ) {
                    Icon(Icons.Outlined.Notifications, stringResource(R.string.nav_notifications), tint = c.ink)
                }
            }
        }
    }
}
