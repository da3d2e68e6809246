package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.Warehouse

/** Depo detayının sonucu — [fromCache] önbellek işareti. */
data class WarehouseResult(
    val warehouse: Warehouse,
    val fromCache: Boolean = false
)
