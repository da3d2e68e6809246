package com.melsarel.cargo.core.ui.theme

/** Keys for the five shared accent color families. */
enum class AccentKey { Gold, Green, Blue, Red, Violet }
