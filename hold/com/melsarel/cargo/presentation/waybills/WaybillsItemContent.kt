package com.melsarel.cargo.presentation.waybills

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.melsarel.cargo.domain.model.Waybill

@Composable
fun LazyItemScope.WaybillsItemContent(index: Int, items: List<Waybill>, onOpen: (String) -> Unit) {
    val entry = items[index]
    // Keyed on onOpen and entry, so the same click lambda is reused until either changes.
    val onClick = remember(onOpen, entry) { { onOpen(entry.id) } }
    WaybillRow(entry, onClick)
}
