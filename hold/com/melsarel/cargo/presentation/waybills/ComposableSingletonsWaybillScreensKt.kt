package com.melsarel.cargo.presentation.waybills

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsWaybillScreensKt {
  /**
   * Shared lambdas are reused instead of allocating a new item block on every composition.
   */
  val smallSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(4.dp))
  }

  /**
   * Adds 24.dp of bottom spacing, larger than the 4.dp small item.
   */
  val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }
}
