package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.CargoDetail

/**
 * Koli veri erişimi (domain sınırı).
 */
interface CargoRepository {
    /** Koli listesinin bir sayfası; [search] ve [statuses] ile süzülür. */
    suspend fun listCargos(page: Int, search: String?, statuses: List<String>?): CargoPage

    /** Tek koli detayı. */
    suspend fun getCargo(id: String): CargoDetailResult

    /** Koliyi adlandırır. */
    suspend fun renameCargo(id: String, name: String): CargoDetail

    /** Koliyi teslim alındı olarak işaretler. */
    suspend fun confirmReceived(id: String): CargoDetail

    /** Bir sevkiyatın koli/irsaliye özeti. */
    suspend fun getShipment(shipmentNumber: String): ShipmentInfo
}
