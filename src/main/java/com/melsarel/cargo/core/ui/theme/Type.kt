package com.melsarel.cargo.core.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Sayılar tablo genişliğinde kalsın diye. */
const val TabularFeatures = "tnum"

/**
 * Kalın, sıkı harf aralıklı tipografi; sistem sans-serif fontunu kullanır.
 */
val YcTypography = Typography(
    displayLarge = TextStyle(
        fontSize = 34.sp, fontWeight = FontWeight.ExtraBold,
        fontFamily = FontFamily.SansSerif, fontFeatureSettings = TabularFeatures,
        letterSpacing = (-1.2).sp, lineHeight = 36.sp,
    ),
    displayMedium = TextStyle(
        fontSize = 28.sp, fontWeight = FontWeight.ExtraBold,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.9).sp, lineHeight = 32.sp,
    ),
    displaySmall = TextStyle(
        fontSize = 22.sp, fontWeight = FontWeight.ExtraBold,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.6).sp, lineHeight = 26.sp,
    ),
    headlineMedium = TextStyle(
        fontSize = 19.sp, fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.4).sp, lineHeight = 24.sp,
    ),
    titleLarge = TextStyle(
        fontSize = 21.sp, fontWeight = FontWeight.ExtraBold,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.6).sp, lineHeight = 25.sp,
    ),
    titleMedium = TextStyle(
        fontSize = 17.sp, fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.3).sp, lineHeight = 22.sp,
    ),
    titleSmall = TextStyle(
        fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.25).sp, lineHeight = 18.sp,
    ),
    bodyLarge = TextStyle(
        fontSize = 14.sp, fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.2).sp, lineHeight = 19.sp,
    ),
    bodyMedium = TextStyle(
        fontSize = 13.sp, fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif, lineHeight = 18.sp,
    ),
    bodySmall = TextStyle(
        fontSize = 11.5.sp, fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif, lineHeight = 15.sp,
    ),
    labelLarge = TextStyle(
        fontSize = 14.5.sp, fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.2).sp, lineHeight = 18.sp,
    ),
    labelMedium = TextStyle(
        fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif, letterSpacing = (-0.1).sp, lineHeight = 16.sp,
    ),
    labelSmall = TextStyle(
        fontSize = 10.5.sp, fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif, letterSpacing = 0.9.sp, lineHeight = 14.sp,
    ),
)

/** Styles used outside the Material type scale. */
object YcType {
    // 9sp monospace label, e.g. the cover badge on a photo.
    val Mono9 = TextStyle(
        fontSize = 9.sp, fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace, lineHeight = 12.sp,
    )
}
