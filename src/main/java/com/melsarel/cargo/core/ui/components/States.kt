/*
 * Full-screen placeholder states for loading, empty and error screens, plus a pull-to-refresh
 * wrapper. EmptyState and ErrorState both pass their texts to the private CenteredMessage, which
 * stacks icon, title, subtitle and an action slot in a padded, centred column; each passes as the
 * action a lambda that draws a GhostButton only when its conditions hold. RefreshBox hands its
 * arguments straight to material3's PullToRefreshBox.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.LocalYcColors

/** Centred progress indicator for a screen that is loading. */
@Composable
fun LoadingState(modifier: Modifier = Modifier) {
    val c = LocalYcColors.current
    // The spinner has no text of its own, so the localized loading string is attached as its
    // accessibility description.
    val description = stringResource(R.string.loading)
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.semantics { contentDescription = description },
            color = c.goldText,
        )
    }
}

/**
 * Centred note for an empty screen. The action button shows only when both [actionLabel] and
 * [onAction] are given.
 */
@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: String = stringResource(R.string.empty_default_title),
    subtitle: String? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // The action lambda may draw nothing; CenteredMessage still leaves its 18 dp spacer after the
    // text in that case.
    CenteredMessage(modifier, icon, title, subtitle) {
        // A label without a callback, or a callback without a label, shows no button.
        if (actionLabel != null && onAction != null) {
            GhostButton(text = actionLabel, onClick = onAction)
        }
    }
}

/**
 * Centred error with a [title] (a general one by default), an optional [message] and a retry
 * button shown only when [canRetry] and [onRetry] is given.
 */
@Composable
fun ErrorState(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.error_default_title),
    message: String? = null,
    canRetry: Boolean = true,
    onRetry: (() -> Unit)? = null,
) {
    // The error icon is fixed here, unlike EmptyState's optional icon.
    CenteredMessage(modifier, Icons.Outlined.ErrorOutline, title, message) {
        // canRetry lets a caller hide the button while still holding a handler; the button's label
        // is always the localized retry string.
        if (canRetry && onRetry != null) {
            GhostButton(text = stringResource(R.string.action_retry), onClick = onRetry)
        }
    }
}

@Composable
private fun CenteredMessage(
    modifier: Modifier,
    icon: ImageVector?,
    title: String,
    subtitle: String?,
    action: @Composable () -> Unit,
) {
    val c = LocalYcColors.current
    // fillMaxSize comes before padding(32.dp), so the content is centred in the area left inside a
    // 32 dp margin.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // For a null icon both the icon and its 12 dp gap are left out, so the title moves up with
        // no blank space.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = c.ink3)
            Spacer(Modifier.height(12.dp))
        }
        Text(title, color = c.ink, style = MaterialTheme.typography.titleSmall, textAlign = TextAlign.Center)
        if (subtitle != null) {
            Spacer(Modifier.height(6.dp))
            Text(subtitle, color = c.ink2, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        }
        // This spacer is added even when the action draws nothing.
        Spacer(Modifier.height(18.dp))
        action()
    }
}

/** Pull-to-refresh container over material3's [PullToRefreshBox]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshBox(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The indicator is shown while refreshing is true, so the caller must set it back to false
    // when the refresh ends.
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = onRefresh, modifier = modifier, content = content)
}
