/*
 * Holds one waybill read from JSON by a generated Moshi adapter; id, number, shipment and client
 * are required, and absent lists, totals or notes take the defaults below.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientWaybillDto(
    val id: String,
    val waybill_number: String,
    val shipment: WaybillShipmentDto,
    val client: WaybillClientDto,
    val items: List<WaybillItemDto> = emptyList(),
    val services: List<WaybillServiceDto> = emptyList(),
    val totals: WaybillTotalsDto = WaybillTotalsDto(),
    val discount_reason: String? = null,
    val client_note: String? = null,
    val issued_at: String? = null,
)
