/*
 * Selects AppTheme's mode: System follows the device, while Light and Dark force one.
 */
package com.melsarel.cargo.core.ui.theme

enum class ThemePref { System, Light, Dark }
