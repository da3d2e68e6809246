package com.melsarel.cargo.presentation.warehouses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.melsarel.cargo.domain.model.Warehouse
import com.melsarel.cargo.domain.model.WarehousePhoto

// One photo of the warehouse gallery; a click opens the photo at this index.
class WarehouseDetailItem(
    private val items: List<WarehousePhoto>,
    private val warehouse: Warehouse,
    private val openPhoto: MutableState<Int?>
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val photo = items[index]
        val url = photo.url
        // The caption is one-based: index 2 of five photos reads "3/5". The total comes from
        // warehouse.photos, not items.
        val caption = "${index + 1}/${warehouse.photos.size}"
        val modifier = with(scope) { Modifier.fillParentMaxWidth(0.86f) }
        // Keyed on index, so the handler is rebuilt only when this item's index changes.
        val onClick: () -> Unit = remember(index) { { openPhoto.value = index } }
        WarehousePhotoFrame(url, onClick, modifier, caption)
    }
}
