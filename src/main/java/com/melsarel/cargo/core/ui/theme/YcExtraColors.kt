package com.melsarel.cargo.core.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colour tokens beside MaterialTheme's scheme, provided through [LocalYcColors]. The parameter
 * order is the one [ycExtraColors] passes positionally.
 */
@Immutable
data class YcExtraColors(
    val dark: Boolean,
    val ground: Color,
    val card: Color,
    val wash: Color,
    val ink: Color,
    val ink2: Color,
    val ink3: Color,
    val inkFill: Color,
    val onInk: Color,
    val hair: Color,
    val hairStrong: Color,
    val goldText: Color,
    val greenText: Color,
    val blueText: Color,
    val redText: Color,
    val violetText: Color,
    val goldWash: Color,
    val goldWashBorder: Color,
    val onGoldWash: Color,
    val onGoldWashMuted: Color,
    // Role names over the neutrals and the gold wash above.
    val textMuted: Color,
    val textFaint: Color,
    val rule: Color,
    val ruleStrong: Color,
    val fieldFill: Color,
    val goldChip: Color,
    val goldSelected: Color,
    val goldLink: Color,
    // Accent swatches and their soft fills.
    val green: Color,
    val greenSoft: Color,
    val blue: Color,
    val blueSoft: Color,
    val gold: Color,
    val goldSoft: Color,
    val red: Color,
    val redSoft: Color,
    val violet: Color,
    val violetSoft: Color,
)
