/*
 * Turns backend cargo DTOs into domain summaries and details, turning blank strings into null,
 * relative media paths into absolute URLs and ISO strings into instants. toDetail builds on
 * toSummary, which in turn calls the private charge, expense, name and ETA helpers. The public
 * toInstantOrNull is also used by the notification mapper. Day counts are worked out in
 * BusinessZone, so the countdown stays the same whatever timezone the device is in.
 */
package com.melsarel.cargo.data.mapper

import com.melsarel.cargo.BuildConfig
import com.melsarel.cargo.data.remote.dto.AttachmentDto
import com.melsarel.cargo.data.remote.dto.ChargeDto
import com.melsarel.cargo.data.remote.dto.ClientCargoDto
import com.melsarel.cargo.data.remote.dto.ClientExpenseDto
import com.melsarel.cargo.domain.model.CargoCharge
import com.melsarel.cargo.domain.model.CargoDetail
import com.melsarel.cargo.domain.model.CargoEta
import com.melsarel.cargo.domain.model.CargoServiceItem
import com.melsarel.cargo.domain.model.CargoStage
import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.CargoTag
import com.melsarel.cargo.domain.model.ProductKind
import com.melsarel.cargo.domain.model.RouteStageInfo
import com.melsarel.cargo.domain.model.ShipStatus
import com.melsarel.cargo.domain.model.StatusMapper
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** Parses the API's ISO timestamps (`...Z` or `+HH:MM`) into an [Instant]. */
fun String?.toInstantOrNull(): Instant? = this?.takeIf { it.isNotBlank() }?.let {
    // OffsetDateTime is tried first because it accepts numeric offsets such as +05:00, and
    // Instant.parse is the fallback. A string that neither parser accepts, such as a date with no
    // time, yields null instead of throwing.
    runCatching { OffsetDateTime.parse(it).toInstant() }.getOrNull()
        ?: runCatching { Instant.parse(it) }.getOrNull()
}

/** The business timezone for day-resolution maths. */
val BusinessZone: ZoneId = ZoneId.of("Asia/Ashgabat")

/**
 * Display name for a cargo: the trimmed name, else the first line of the description (at most
 * 60 characters), and finally the reference number.
 */
private fun bestName(name: String?, description: String?, cargoNumber: String): String {
    val n = name?.trim().orEmpty()
    if (n.isNotEmpty()) return n
    val d = description?.trim().orEmpty()
    // Leading blank lines are removed by the trim, so a description "Red boxes\nfragile" gives
    // "Red boxes", and a single 100-character line is cut to its first 60 characters.
    if (d.isNotEmpty()) return d.lineSequence().first().take(60)
    return cargoNumber
}

/** Backend may return a relative path; prefix it with the server origin. */
fun mediaUrl(path: String?): String? {
    if (path.isNullOrBlank()) return null
    if (path.startsWith("http://") || path.startsWith("https://")) return path
    val origin = BuildConfig.BASE_URL.substringBefore("/api/").trimEnd('/')
    val rel = if (path.startsWith("/")) path else "/$path"
    return "$origin$rel"
}

/** Maps a [ChargeDto] into the domain [CargoCharge]. */
private fun ChargeDto.toDomain() = CargoCharge(
    amount = amount,
    currency = currency,
    weightKg = weight_kg,
    volumeM3 = volume_m3,
    pricePerKg = price_per_kg,
    pricePerM3 = price_per_m3,
    method = method,
    overweightKg = overweight_kg?.toDoubleOrNull(),
    overweightAmount = overweight_amount?.toDoubleOrNull(),
    deliveryAmount = delivery_amount,
    servicesAmount = expenses_amount,
)

/** Maps a [ClientExpenseDto] into the domain [CargoServiceItem]. */
private fun ClientExpenseDto.toDomain() = CargoServiceItem(
    category = category,
    description = description?.takeIf { it.isNotBlank() },
    quantity = quantity,
    amount = amount,
    currency = currency,
    date = expense_date?.let { runCatching { LocalDate.parse(it) }.getOrNull() },
)

/** Derives the ETA countdown from the backend's ISO `eta`. Null when there is no forecast. */
private fun etaOf(eta: Instant?, arrived: Boolean, delayDays: Int): CargoEta? {
    if (eta == null) return null
    val etaDate = eta.atZone(BusinessZone).toLocalDate()
    val today = LocalDate.now(BusinessZone)
    // The count is in whole calendar days in BusinessZone. An ETA on the 12th seen on the 10th
    // gives 2; seen on the 14th it gives -2, which is shown as 0 and flagged overdue.
    val daysLeft = ChronoUnit.DAYS.between(today, etaDate).toInt()
    // Arrived cargo always reports zero days and zero delay and is never overdue, whatever date
    // the forecast held.
    val clamped = if (arrived) 0 else daysLeft.coerceAtLeast(0)
    return CargoEta(
        estimatedDate = etaDate,
        daysRemaining = clamped,
        targetStatus = null,
        nextDispatchDate = null,
        overdue = !arrived && daysLeft < 0,
        delayDays = if (arrived) 0 else delayDays,
    )
}

/** Maps a backend [ClientCargoDto] into the domain [CargoSummary]. */
fun ClientCargoDto.toSummary(): CargoSummary {
    val weight = actual_weight_kg
    val ship = StatusMapper.statusOf(status)
    val stage = StatusMapper.stageOf(status, tracking?.stage_code)
    val charge = charge?.toDomain()
    // The comparison ignores case, and a null cargo_type gives false.
    val isFragile = cargo_type.equals("FRAGILE", ignoreCase = true)
    return CargoSummary(
        id = id,
        name = bestName(name, description, cargo_number),
        // Client code; falls back to the cargo number.
        itemCode = client_code?.takeIf { it.isNotBlank() } ?: cargo_number,
        barcode = cargo_number,
        expressCode = cargo_number,
        weightKg = weight,
        volumeM3 = volume_m3,
        // Volume-priced cargo shows no per-kg rate.
        pricePerKgUsd = charge?.takeIf { it.method != "VOLUME" }?.pricePerKg,
        totalUsd = charge?.amount,
        deliveryStatus = status,
        stage = stage,
        status = ship,
        tags = listOf(
            when {
                // Only one tag is emitted and fragile takes precedence, so heavy fragile cargo is
                // tagged Fragile while isHeavy still reports true.
                isFragile -> CargoTag.Fragile
                StatusMapper.isHeavy(weight) -> CargoTag.Heavy
                else -> CargoTag.Standard
            },
        ),
        productKind = StatusMapper.productKindOf(cargo_type, "${name ?: ""} ${description ?: ""}"),
        warehouseName = current_warehouse?.name ?: origin_warehouse?.name,
        destinationName = destination_warehouse?.name,
        isFragile = isFragile,
        isHeavy = StatusMapper.isHeavy(weight),
        createdAt = (received_at ?: created_at).toInstantOrNull(),
        updatedAt = (status_changed_at ?: updated_at).toInstantOrNull(),
        eta = when (ship) {
            // Enroute cargo gets a live countdown, and cargo at the Arrived stage gets an ETA
            // frozen at zero; every other status has no ETA even if tracking holds one.
            ShipStatus.Enroute -> etaOf(tracking?.eta.toInstantOrNull(), false, tracking?.delay_days ?: 0)
            else -> if (stage == CargoStage.Arrived) {
                etaOf(tracking?.eta.toInstantOrNull(), true, tracking?.delay_days ?: 0)
            } else null
        },
        photoUrl = mediaUrl(photo_thumbnail_url),
        stageName = tracking?.stage_name,
        stageAt = tracking?.stage_at.toInstantOrNull(),
        receivedAt = received_at.toInstantOrNull(),
        deliveredAt = delivered_at.toInstantOrNull(),
        routeStages = tracking?.stages.orEmpty().map { s ->
            RouteStageInfo(
                code = s.code,
                name = s.name,
                plannedAt = s.planned_at.toInstantOrNull(),
                reachedAt = s.reached_at.toInstantOrNull(),
                isCurrent = s.code == tracking?.stage_code,
            )
        },
        charge = charge,
        services = expenses.map { it.toDomain() },
        waybillId = waybill_id,
        waybillNumber = waybill_number,
        shipmentNumber = tracking?.shipment_number?.takeIf { it.isNotBlank() },
        pieces = pieces,
    )
}

/**
 * Maps the list-item DTO plus loaded attachments to a full [CargoDetail]. Only attachments with
 * an image MIME type (or no MIME type at all) become [CargoDetail.photoUrls].
 */
fun ClientCargoDto.toDetail(attachments: List<AttachmentDto>): CargoDetail {
    // Building on the summary keeps list and detail fields identical; the detail only adds
    // description, type, piece count, receiver city and filtered photos.
    val summary = toSummary()
    return CargoDetail(
        summary = summary,
        description = description?.takeIf { it.isNotBlank() },
        comment = null,
        itemType = cargo_type,
        placeCount = pieces,
        photoUrls = attachments.filter { it.mime_type?.startsWith("image/") ?: true }
            .mapNotNull { mediaUrl(it.file_url) },
        receiverCity = receiver_city?.takeIf { it.isNotBlank() },
        shipmentNumber = tracking?.shipment_number,
    )
}
