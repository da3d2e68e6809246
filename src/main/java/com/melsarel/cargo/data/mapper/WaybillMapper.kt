package com.melsarel.cargo.data.mapper

import com.melsarel.cargo.data.remote.dto.ClientWaybillDto
import com.melsarel.cargo.domain.model.StatusMapper
import com.melsarel.cargo.domain.model.Waybill
import com.melsarel.cargo.domain.model.WaybillLine
import com.melsarel.cargo.domain.model.WaybillServiceLine
import com.melsarel.cargo.domain.model.WaybillTotals

/**
 * arrival_eta_at prefers actual arrival, then eta, then planned arrival. arrived is true only when
 * actual_arrival_at is set, and delay_days is then forced to 0. A blank line name falls back to
 * the first line of description cut to 60 characters, then to cargo_number. Every line's
 * status_label is computed from its own status together with the shipment's current stage code.
 */
fun ClientWaybillDto.toDomain(): Waybill = Waybill(
    id = id,
    number = waybill_number,
    shipment_number = shipment.shipment_number,
    status = shipment.status,
    origin_warehouse_name = shipment.origin_warehouse?.name,
    destination_warehouse_name = shipment.destination_warehouse?.name,
    current_stage_name = shipment.current_stage_name,
    departure_at = toInstantOrNull(shipment.actual_departure_at),
    arrival_eta_at = toInstantOrNull(shipment.actual_arrival_at ?: shipment.eta ?: shipment.planned_arrival_at),
    arrived = shipment.actual_arrival_at != null,
    delay_days = if (shipment.actual_arrival_at == null) shipment.delay_days else 0,
    client_code = client.client_code,
    client_name = client.name,
    items = items.map { line ->
        WaybillLine(
            cargo_id = line.cargo_id,
            cargo_number = line.cargo_number,
            name = line.name?.takeIf { it.isNotBlank() }
                ?: line.description?.lineSequence()?.firstOrNull()?.take(60)
                ?: line.cargo_number,
            status_label = StatusMapper.stageOf(line.status, shipment.current_stage_code),
            pieces = line.pieces,
            weight_kg = line.weight_kg,
            volume_m3 = line.volume_m3,
            place_number = line.place_number,
            method = line.method,
            rate = line.rate,
            delivery_amount = line.delivery_amount,
            services_amount = line.services_amount,
        )
    },
    services = services.map { s ->
        WaybillServiceLine(
            category = s.category,
            description = s.description,
            cargo_number = s.cargo_number,
            amount = s.amount,
            currency = s.currency,
        )
    },
    totals = WaybillTotals(
        cargos = totals.cargos,
        pieces = totals.pieces,
        weight_kg = totals.weight_kg,
        volume_m3 = totals.volume_m3,
        delivery = totals.delivery,
        services = totals.services,
        discount = totals.discount,
        total = totals.total,
        currency = totals.currency,
        not_priced = totals.not_priced,
    ),
    discount_reason = discount_reason,
    client_note = client_note,
    issued_at = toInstantOrNull(issued_at),
)
