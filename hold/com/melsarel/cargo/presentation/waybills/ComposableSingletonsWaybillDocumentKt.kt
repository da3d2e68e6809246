package com.melsarel.cargo.presentation.waybills

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.melsarel.cargo.R

/**
 * The lambdas are held in an object so one instance is reused on every recomposition.
 */
internal object ComposableSingletonsWaybillDocumentKt {
  // Заголовок таблицы груза
  val tableHeaderCells: @Composable RowScope.() -> Unit = {
    Cell(
        text = "\u2116",
        weight = 0.45F,
        bold = true
    )
    Cell(
        text = stringResource(R.string.wbdoc_col_cargo),
        weight = 2.4F,
        bold = true,
        center = false
    )
    Cell(
        text = stringResource(R.string.wbdoc_col_pieces),
        weight = 0.65F,
        bold = true
    )
    Cell(
        text = stringResource(R.string.wbdoc_col_weight),
        weight = 0.95F,
        bold = true
    )
    Cell(
        text = stringResource(R.string.wbdoc_col_volume),
        weight = 1.05F,
        bold = true
    )
    Cell(
        text = stringResource(R.string.wbdoc_col_sum),
        weight = 1.0F,
        bold = true
    )
  }

  /**
   * The tint is always white, whatever the theme.
   */
  val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Close,
        stringResource(R.string.action_close), tint = Color.White)
  }
}
