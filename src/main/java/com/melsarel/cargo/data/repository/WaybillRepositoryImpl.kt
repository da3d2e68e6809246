package com.melsarel.cargo.data.repository

import com.melsarel.cargo.core.network.ApiService
import com.melsarel.cargo.data.mapper.toDomain
import com.melsarel.cargo.domain.model.Waybill
import com.melsarel.cargo.domain.repository.WaybillRepository
import javax.inject.Inject

/**
 * Thin repository: fetches waybill DTOs and maps them to the domain model.
 */
class WaybillRepositoryImpl @Inject constructor(
    private val api: ApiService,
) : WaybillRepository {

    /**
     * No cache or catch here: network errors, IOException included, reach the caller, unlike the
     * warehouse repository.
     */
    override suspend fun list(): List<Waybill> =
        api.waybills().map { it.toDomain() }

    override suspend fun get(id: String): Waybill =
        api.waybill(id).toDomain()
}
