/*
 * Converts a client waybill DTO into the domain Waybill. Shipment route, stage and timing details
 * are flattened onto it. Each cargo line, service line and the totals block are copied field by
 * field into their domain types. Timestamps are parsed with toInstantOrNull, so values that cannot
 * be parsed end up as null. Item stages are resolved through StatusMapper using the shipment's
 * current stage code.
 */
package com.melsarel.cargo.data.mapper

import com.melsarel.cargo.data.remote.dto.ClientWaybillDto
import com.melsarel.cargo.domain.model.StatusMapper
import com.melsarel.cargo.domain.model.Waybill
import com.melsarel.cargo.domain.model.WaybillLine
import com.melsarel.cargo.domain.model.WaybillServiceLine
import com.melsarel.cargo.domain.model.WaybillTotals

/**
 * The eta prefers actual_arrival_at, then eta, then planned_arrival_at. Once an actual arrival
 * exists, arrived is true and delayDays is forced to 0. A line's title uses its non-blank name
 * first. Failing that, it takes the first line of the description, cut to 60 characters if
 * non-blank. Otherwise it falls back to the cargo number. For example, the description "Shoes, 40
 * pairs\nfragile" gives "Shoes, 40 pairs".
 */
fun ClientWaybillDto.toDomain(): Waybill = Waybill(
    id = id,
    number = waybill_number,
    shipmentNumber = shipment.shipment_number,
    shipmentStatus = shipment.status,
    routeFrom = shipment.origin_warehouse?.name,
    routeTo = shipment.destination_warehouse?.name,
    stageName = shipment.current_stage_name,
    departedAt = shipment.actual_departure_at.toInstantOrNull(),
    eta = (shipment.actual_arrival_at ?: shipment.eta ?: shipment.planned_arrival_at).toInstantOrNull(),
    arrived = shipment.actual_arrival_at != null,
    delayDays = if (shipment.actual_arrival_at == null) shipment.delay_days else 0,
    clientCode = client.client_code,
    clientName = client.name,
    items = items.map { line ->
        WaybillLine(
            cargoId = line.cargo_id,
            cargoNumber = line.cargo_number,
            title = line.name?.takeIf { it.isNotBlank() }
                ?: line.description?.lineSequence()?.firstOrNull()?.take(60)?.takeIf { it.isNotBlank() }
                ?: line.cargo_number,
            stage = StatusMapper.stageOf(line.status, shipment.current_stage_code),
            pieces = line.pieces,
            weightKg = line.weight_kg,
            volumeM3 = line.volume_m3,
            placeNumber = line.place_number,
            method = line.method,
            rate = line.rate,
            deliveryAmount = line.delivery_amount,
            servicesAmount = line.services_amount,
        )
    },
    services = services.map { s ->
        WaybillServiceLine(
            category = s.category,
            description = s.description,
            cargoNumber = s.cargo_number,
            amount = s.amount,
            currency = s.currency,
        )
    },
    totals = WaybillTotals(
        cargos = totals.cargos,
        pieces = totals.pieces,
        weightKg = totals.weight_kg,
        volumeM3 = totals.volume_m3,
        delivery = totals.delivery,
        services = totals.services,
        discount = totals.discount,
        total = totals.total,
        currency = totals.currency,
        notPriced = totals.not_priced,
    ),
    discountReason = discount_reason,
    note = client_note,
    issuedAt = issued_at.toInstantOrNull(),
)
