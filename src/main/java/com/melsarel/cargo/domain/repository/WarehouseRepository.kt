package com.melsarel.cargo.domain.repository

/**
 * Depo verisi erişimi.
 */
interface WarehouseRepository {
    /** Depo listesi. */
    suspend fun listWarehouses(): WarehouseListResult

    /** Depo detayı. */
    suspend fun getWarehouse(id: String): WarehouseResult
}
