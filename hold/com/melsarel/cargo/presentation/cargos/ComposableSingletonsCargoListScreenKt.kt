package com.melsarel.cargo.presentation.cargos

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.CapsLabel

/**
 * Held as vals so each lambda is created once and reused on every recomposition.
 */
internal object ComposableSingletonsCargoListScreenKt {
  /**
   * List header for received cargo: 20dp above the label, 8dp below it before the first row.
   */
  internal val lambda236136382: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
        CapsLabel(stringResource(R.string.status_received))
        Spacer(modifier = Modifier.height(8.dp))
    }

  /**
   * A lone 12dp gap used as a separate list item.
   */
  internal val lambda576738889: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
    }
}
