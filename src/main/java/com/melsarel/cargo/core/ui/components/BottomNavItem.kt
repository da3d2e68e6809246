package com.melsarel.cargo.core.ui.components

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Alt navigasyon öğesi.
 * @param route Compose navigation route'u (örn. "home")
 * @param labelRes strings.xml'deki etiket
 * @param icon   Material icon (Outlined)
 */
data class BottomNavItem(
    val route: String,
    @param:StringRes val labelRes: Int,
    val icon: ImageVector
)
