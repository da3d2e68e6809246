package com.melsarel.cargo.presentation.warehouses

import com.melsarel.cargo.domain.model.WarehousePhoto

// Photos have no content type; the index is still checked against the list.
class WarehouseDetailContentType(
    private val items: List<WarehousePhoto>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items[index]
        // Null gives every photo item the same unset content type.
        return null
    }
}
