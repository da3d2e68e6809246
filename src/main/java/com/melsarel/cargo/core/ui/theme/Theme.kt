/*
 * Resolves a ThemePref to light or dark and picks the matching color scheme and extra colors.
 * After each composition it tints the host Activity's status and navigation bars to the background
 * color. It provides the extra colors through LocalYcColors around MaterialTheme.
 */
package com.melsarel.cargo.core.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Has no default, so reading it outside AppTheme throws IllegalStateException.
 */
val LocalYcColors: ProvidableCompositionLocal<YcExtraColors> = compositionLocalOf<YcExtraColors> {
    error("YcExtraColors not provided")
}

@Composable
fun AppTheme(
    pref: ThemePref = ThemePref.System,
    content: @Composable () -> Unit,
) {
    val systemDark = androidx.compose.foundation.isSystemInDarkTheme()
    // Only System follows the device setting; Light and Dark ignore it.
    val dark = when (pref) {
        ThemePref.System -> systemDark
        ThemePref.Light -> false
        ThemePref.Dark -> true
    }
    val scheme = if (dark) DarkColors else LightColors
    val ycExtra = ycExtraColors(dark)

    val view = LocalView.current
    // Skipped in edit mode, such as a layout preview.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as? Activity)?.window
            if (window != null) {
                window.statusBarColor = scheme.background.toArgb()
                window.navigationBarColor = scheme.background.toArgb()
                WindowCompat.getInsetsController(window, view).apply {
                    // Light bar appearance means dark icons, so it is on only when the theme is
                    // not dark.
                    isAppearanceLightStatusBars = !dark
                    isAppearanceLightNavigationBars = !dark
                }
            }
        }
    }

    CompositionLocalProvider(LocalYcColors provides ycExtra) {
        MaterialTheme(
            colorScheme = scheme,
            shapes = YcShapes,
            typography = YcTypography,
            content = content,
        )
    }
}
