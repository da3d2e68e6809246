package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.Warehouse

/**
 * Depo listesinin sonucu. [fromCache] = true ise liste yerel önbellekten geldi.
 */
data class WarehouseListResult(
    val items: List<Warehouse>,
    val fromCache: Boolean = false
)
