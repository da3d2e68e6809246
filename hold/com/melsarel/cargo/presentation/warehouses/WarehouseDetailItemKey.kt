package com.melsarel.cargo.presentation.warehouses

import com.melsarel.cargo.domain.model.WarehousePhoto

// Maps a list index to the item key computed from the index and the photo at it.
class WarehouseDetailItemKey(
    private val key: (index: Int, item: WarehousePhoto) -> Any,
    private val items: List<WarehousePhoto>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // An index outside items throws here, so key is never called with an invalid index.
        val item = items[index]
        return key.invoke(index, item)
    }
}
