/*
 * Holds one cargo's display snapshot, including identifiers, weight and volume, costs, stage and
 * ship status, tags, timestamps and optional route, service and waybill details. Two flags are
 * computed from those fields on every read. They depend only on stored values and the current
 * clock, so they are never cached.
 */
package com.melsarel.cargo.domain.model

import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Every field after updatedAt defaults to null or an empty list. photoExpired compares receivedAt
 * with now minus PHOTO_RETENTION_DAYS, so a null receivedAt or a non-blank photoUrl keeps it
 * false.
 */
data class CargoSummary(
    val id: String,
    val name: String,
    val itemCode: String,
    val barcode: String?,
    val expressCode: String?,
    val weightKg: Double?,
    val volumeM3: Double?,
    val pricePerKgUsd: Double?,
    val totalUsd: Double?,
    val deliveryStatus: String?,
    val stage: CargoStage,
    val status: ShipStatus,
    val tags: List<CargoTag>,
    val productKind: ProductKind,
    val warehouseName: String?,
    val destinationName: String?,
    val isFragile: Boolean,
    val isHeavy: Boolean,
    val createdAt: Instant?,
    val updatedAt: Instant?,
    val eta: CargoEta? = null,
    val photoUrl: String? = null,
    val charge: CargoCharge? = null,
    val stageName: String? = null,
    val stageAt: Instant? = null,
    val receivedAt: Instant? = null,
    val deliveredAt: Instant? = null,
    val routeStages: List<RouteStageInfo> = emptyList(),
    val services: List<CargoServiceItem> = emptyList(),
    val waybillId: String? = null,
    val waybillNumber: String? = null,
    val shipmentNumber: String? = null,
    val pieces: Int? = null,
) {
    /** Kullanıcı yalnız Arrived kargoları onaylayabilir. */
    val canConfirmReceived: Boolean get() = status == ShipStatus.Arrived

    /** Fotoğraf yoksa ve teslim alınalı en az 75 gün geçmişse true. */
    val photoExpired: Boolean
        get() = photoUrl.isNullOrBlank() &&
            receivedAt?.let { it <= Instant.now().minus(PHOTO_RETENTION_DAYS, ChronoUnit.DAYS) } == true
}
