package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.Waybill

/**
 * İrsaliye salt-okuma verisi.
 */
interface WaybillRepository {
    /** İrsaliye listesi. */
    suspend fun list(): List<Waybill>

    /** Tek irsaliye detayı. */
    suspend fun get(id: String): Waybill
}
