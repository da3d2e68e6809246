/*
 * Holds one shipment's number, optional tracking, a cargo list and totals; when the JSON omits
 * them, the list defaults to empty and the totals to a default-valued object.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientShipmentDto(
    val shipment_number: String,
    val tracking: TrackingDto? = null,
    val cargos: List<ClientCargoDto> = emptyList(),
    val totals: ClientShipmentTotalsDto = ClientShipmentTotalsDto(),
)
