package com.melsarel.cargo.presentation.warehouses

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.CapsLabel

/**
 * Keeping the header lambda in one object gives every composition the same instance, so the list
 * item content is not reallocated on each recomposition.
 */
internal object ComposableSingletonsWarehousesScreenKt {

    // List header above the own-warehouses section.
    internal val ourWarehousesHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(18.dp))
        CapsLabel(stringResource(R.string.warehouses_section_our), Modifier.padding(horizontal = 16.dp))
        Spacer(Modifier.height(8.dp))
    }
}
