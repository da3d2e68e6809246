/*
 * Shares one shape, corner radius and horizontal padding between a filled and an outlined button.
 * Both draw their content through ButtonLabel, which places an optional icon before the text. Only
 * the filled one can show a spinner, and only the outlined one lets the caller change its vertical
 * padding.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius

/**
 * Full-width primary button: ink fill, onInk content. While [loading] it shows a spinner in place
 * of the text and takes no clicks.
 */
@Composable
fun InkButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    icon: (@Composable () -> Unit)? = null,
) {
    val c = LocalYcColors.current
    // fillMaxWidth is appended after the caller's modifier, so the button fills whatever width
    // those modifiers leave.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(YcRadius.field),
        colors = ButtonDefaults.buttonColors(
            containerColor = c.inkFill,
            contentColor = c.onInk,
            disabledContainerColor = c.inkFill.copy(alpha = 0.45f),
            disabledContentColor = c.onInk,
        ),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
    ) {
        // Loading disables the button through enabled. Because disabledContentColor is still
        // onInk, the spinner keeps full contrast while the fill fades to 45% alpha.
        if (loading) {
            CircularProgressIndicator(Modifier.size(18.dp), color = c.onInk, strokeWidth = 2.dp)
        } else {
            ButtonLabel(text, icon)
        }
    }
}

/** Full-width secondary button: transparent with a hairline border, ink content. */
@Composable
fun GhostButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
    verticalPadding: Dp = 14.dp,
) {
    val c = LocalYcColors.current
    // Unlike InkButton, the border keeps hairStrong when disabled; only the content turns ink3.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(YcRadius.field),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = c.ink, disabledContentColor = c.ink3),
        border = BorderStroke(1.dp, c.hairStrong),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = verticalPadding),
    ) {
        ButtonLabel(text, icon)
    }
}

/**
 * Called inside the button's RowScope content, so the icon, the 8dp spacer and the text line up
 * horizontally.
 */
@Composable
private fun ButtonLabel(text: String, icon: (@Composable () -> Unit)?) {
    // With no icon, the text stands alone with no leading gap.
    if (icon != null) {
        icon()
        Spacer(Modifier.width(8.dp))
    }
    Text(text, style = MaterialTheme.typography.labelLarge)
}
