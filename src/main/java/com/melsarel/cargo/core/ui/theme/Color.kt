/*
 * Defines the light and dark neutral colors, names semantic accents over the InkGold palette, and
 * assembles them into Material 3 light and dark schemes plus an extra token set. Every helper
 * takes a dark flag and picks the matching variant, so callers choose the mode once and pass it
 * through. ycExtraColors calls accentText and the gold-wash helpers, so changes to those helpers
 * reach the extra tokens as well as direct callers.
 */
package com.melsarel.cargo.core.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/* ---------------------------------------------------------------------------
 * STITCH NEUTRALS
 * --------------------------------------------------------------------------- */
val GroundLight  = Color(0xFFFAFAFA)
val CardLight    = Color(0xFFFFFFFF)
val WashLight    = Color(0xFFF2F2F4)
val InkLight     = Color(0xFF0F1117)
val Ink2Light    = Color(0xFF5B6072)
val Ink3Light    = Color(0xFF666C78)
/**
 * Hairlines reuse the RGB of InkLight with alpha 0x14 (about 8%) and 0x24 (about 14%), so they
 * tint whatever lies beneath rather than being a fixed gray.
 */
val HairLight       = Color(0x140F1117)
val HairStrongLight = Color(0x240F1117)

val GroundDark  = Color(0xFF0C0C0E)
val CardDark    = Color(0xFF16161A)
/**
 * Unlike WashLight, the dark wash is translucent white at alpha 0x0E (about 5%), so its look
 * depends on the surface under it; the dark hairlines below work the same way at about 9% and 16%.
 */
val WashDark    = Color(0x0EFFFFFF)
val InkDark     = Color(0xFFF5F5F7)
val Ink2Dark    = Color(0xFFA5A9B6)
val Ink3Dark    = Color(0xFF8A90A0)
val HairDark       = Color(0x17FFFFFF)
val HairStrongDark = Color(0x29FFFFFF)

/* ---------------------------------------------------------------------------
 * STITCH ACCENTS
 * --------------------------------------------------------------------------- */
val GoldPrimary = InkGold.gold

val GoldDark    = InkGold.goldText
/**
 * GoldSoft and GoldSofter resolve to the same goldWash value, so they render identically.
 */
val GoldSoft    = InkGold.goldWash
val GoldSofter  = InkGold.goldWash

val Success     = InkGold.green
val SuccessSoft = Color(0xFFE7F5EC)

val Info        = InkGold.blue
val InfoSoft    = Color(0xFFE8F0FE)

/**
 * Warning shares the gold swatch with GoldPrimary, and WarningSoft equals GoldSoft, so warnings
 * and gold accents look the same.
 */
val Warning     = InkGold.gold
val WarningSoft = InkGold.goldWash

val Danger      = InkGold.red
val DangerSoft  = Color(0xFFFDEAEA)

val Purple      = InkGold.violet
val PurpleSoft  = Color(0xFFEFEBFB)

/* ---------------------------------------------------------------------------
 * MATERIAL 3 COLOR SCHEMES
 * --------------------------------------------------------------------------- */

val LightColors: ColorScheme = lightColorScheme(
    primary                = InkLight,
    onPrimary              = CardLight,
    primaryContainer       = WashLight,
    onPrimaryContainer     = InkLight,

    secondary              = Ink2Light,
    onSecondary            = CardLight,

    tertiary               = GoldPrimary,
    onTertiary             = InkLight,

    background             = GroundLight,
    onBackground           = InkLight,

    surface                = CardLight,
    onSurface              = InkLight,
    surfaceVariant         = WashLight,
    onSurfaceVariant       = Ink2Light,

    error                  = Danger,
    onError                = Color.White,

    outline                = HairStrongLight,
    outlineVariant         = HairLight,
)

/**
 * The dark scheme keeps the same gold tertiary, dark-ink onTertiary and Danger error as the light
 * scheme; only the neutrals switch, and surfaceVariant is a literal rather than a named dark
 * neutral.
 */
val DarkColors: ColorScheme = darkColorScheme(
    primary                = InkDark,              // ← light ink used as primary text/button in dark
    onPrimary              = GroundDark,
    primaryContainer       = CardDark,
    onPrimaryContainer     = InkDark,

    secondary              = Ink2Dark,
    onSecondary            = GroundDark,

    tertiary               = GoldPrimary,
    onTertiary             = InkLight,

    background             = GroundDark,
    onBackground           = InkDark,

    surface                = CardDark,
    onSurface              = InkDark,
    surfaceVariant         = Color(0xFF1F1F24),
    onSurfaceVariant       = Ink2Dark,

    error                  = Danger,
    onError                = Color.White,

    outline                = HairStrongDark,
    outlineVariant         = HairDark,
)

// ──────────────────────────────────────────────────────────────────────────────
// ACCENT HELPERS
// ──────────────────────────────────────────────────────────────────────────────

/** Text color of an accent family, tuned for the current mode. */
fun accentText(dark: Boolean, base: AccentKey): Color = when (base) {
    // Each key picks the light or dark text variant from InkGold; for example Gold with dark true
    // gives goldTextDark, 0xFFE8B863.
    AccentKey.Gold   -> if (dark) InkGold.goldTextDark   else InkGold.goldText
    AccentKey.Green  -> if (dark) InkGold.greenTextDark  else InkGold.greenText
    AccentKey.Blue   -> if (dark) InkGold.blueTextDark   else InkGold.blueText
    AccentKey.Red    -> if (dark) InkGold.redTextDark    else InkGold.redText
    AccentKey.Violet -> if (dark) InkGold.violetTextDark else InkGold.violetText
}

/**
 * In dark mode the wash is the base gold at 13% alpha, blending with the surface below; in light
 * mode it is the opaque goldWash.
 */
fun goldWashBg(dark: Boolean): Color =
    if (dark) InkGold.gold.copy(alpha = 0.13f) else InkGold.goldWash

fun goldWashBorder(dark: Boolean): Color =
    InkGold.gold.copy(alpha = if (dark) 0.24f else 0.18f)

/**
 * These are literal colors per mode, not derived from InkGold, so they do not follow changes to
 * the gold family.
 */
fun onGoldWash(dark: Boolean): Color =
    Color(if (dark) 0xFFF0E4CB else 0xFF3A2A14)

fun onGoldWashMuted(dark: Boolean): Color =
    Color(if (dark) 0xFFD3C4A5 else 0xFF6B4F25)

/** Builds the extra color tokens for the given mode. */
fun ycExtraColors(dark: Boolean): YcExtraColors {
    val ink        = if (dark) InkDark        else InkLight
    val ink2       = if (dark) Ink2Dark       else Ink2Light
    val ink3       = if (dark) Ink3Dark       else Ink3Light
    val wash       = if (dark) WashDark       else WashLight
    val hair       = if (dark) HairDark       else HairLight
    val hairStrong = if (dark) HairStrongDark else HairStrongLight
    // Arguments are positional, so their order must match the YcExtraColors constructor exactly;
    // several values repeat, such as ink in two slots and goldWashBg in three. The green, blue,
    // red and violet washes use the base swatch at 16% alpha in dark mode and 10% in light, while
    // the gold wash slot reuses goldWashBg.
    return YcExtraColors(
        dark,
        if (dark) GroundDark else GroundLight,
        if (dark) CardDark   else CardLight,
        wash,
        ink,
        ink2,
        ink3,
        ink,
        if (dark) GroundDark else CardLight,
        hair,
        hairStrong,
        accentText(dark, AccentKey.Gold),
        accentText(dark, AccentKey.Green),
        accentText(dark, AccentKey.Blue),
        accentText(dark, AccentKey.Red),
        accentText(dark, AccentKey.Violet),
        goldWashBg(dark),
        goldWashBorder(dark),
        onGoldWash(dark),
        onGoldWashMuted(dark),
        ink2,
        ink3,
        hair,
        hairStrong,
        wash,
        goldWashBg(dark),
        goldWashBg(dark),
        accentText(dark, AccentKey.Gold),
        InkGold.green,
        InkGold.green.copy(alpha = if (dark) 0.16f else 0.10f),
        InkGold.blue,
        InkGold.blue.copy(alpha = if (dark) 0.16f else 0.10f),
        InkGold.gold,
        goldWashBg(dark),
        InkGold.red,
        InkGold.red.copy(alpha = if (dark) 0.16f else 0.10f),
        InkGold.violet,
        InkGold.violet.copy(alpha = if (dark) 0.16f else 0.10f),
    )
}
