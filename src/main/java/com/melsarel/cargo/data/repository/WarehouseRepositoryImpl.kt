/*
 * Fetches the warehouse list or one warehouse from the API, caches the result and maps it to
 * domain models marked fromCache=false. If the call throws IOException, it returns the cached copy
 * marked fromCache=true instead, or rethrows when nothing is cached.
 */
package com.melsarel.cargo.data.repository

import com.melsarel.cargo.core.network.ApiService
import com.melsarel.cargo.data.local.WarehouseCache
import com.melsarel.cargo.data.mapper.toDomain
import com.melsarel.cargo.domain.repository.WarehouseListResult
import com.melsarel.cargo.domain.repository.WarehouseRepository
import com.melsarel.cargo.domain.repository.WarehouseResult
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Warehouse listing & detail:
 * - Network fetch updates cache.
 * - On IOException, fall back to the cached data.
 */
@Singleton
class WarehouseRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val cache: WarehouseCache,
) : WarehouseRepository {

    override suspend fun listWarehouses(): WarehouseListResult = try {
        // Only an explicit false drops an item, so any other is_active value keeps it.
        val remote = api.listWarehouses().items.filter { it.is_active != false }
        cache.saveList(remote)
        WarehouseListResult(
            items = remote.map { it.toDomain() },
            fromCache = false,
        )
    } catch (io: IOException) {
        val c = cache.loadList()
        // An empty cached list counts as no data, so the caller gets the network error rather than
        // an empty result.
        if (c.isEmpty()) throw io
        WarehouseListResult(
            items = c.map { it.toDomain() },
            fromCache = true,
        )
    }

    override suspend fun getWarehouse(id: String): WarehouseResult = try {
        val dto = api.getWarehouse(id)
        cache.saveDetail(id, dto)
        WarehouseResult(warehouse = dto.toDomain(), fromCache = false)
    } catch (io: IOException) {
        // The cache is keyed by id, so a warehouse never fetched before has no fallback and the
        // IOException is rethrown.
        val c = cache.loadDetail(id) ?: throw io
        WarehouseResult(warehouse = c.toDomain(), fromCache = true)
    }
}
