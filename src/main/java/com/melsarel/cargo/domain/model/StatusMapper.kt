package com.melsarel.cargo.domain.model

import com.melsarel.cargo.R

/**
 * Maps the backend's shipment-item statuses onto the high-level [ShipStatus] groups and
 * journey stages. Unknown or blank statuses map to [ShipStatus.Warehouse].
 */
object StatusMapper {

    // still at the warehouse
    private val warehouse = setOf(
        "CREATED", "EXPECTED", "RECEIVED_AT_WAREHOUSE", "INSPECTED", "PACKED", "READY_FOR_SHIPMENT",
    )

    // shipment is on the way
    private val onTheRoad = setOf(
        "ADDED_TO_SHIPMENT", "DEPARTED", "IN_TRANSIT", "ARRIVED_AT_TRANSIT_WAREHOUSE",
    )

    // at the destination, before the recipient accepts it
    private val arrived = setOf(
        "ARRIVED_AT_DESTINATION_WAREHOUSE", "READY_FOR_PICKUP", "OUT_FOR_DELIVERY",
    )

    private val problem = setOf("PROBLEM")

    // All statuses that form an in-progress ("active") shipment.
    val activeStatuses: List<String> =
        (warehouse + onTheRoad + arrived + problem).toList()

    /** Backend statuses for a high-level status. */
    fun backendStatuses(status: ShipStatus): List<String> = when (status) {
        ShipStatus.Warehouse -> warehouse.toList()
        ShipStatus.Enroute -> onTheRoad.toList()
        ShipStatus.Arrived -> arrived.toList()
        // These literals also appear in isKnownStatus and statusOf, so all three must change
        // together.
        ShipStatus.Accepted -> listOf("DELIVERED")
        ShipStatus.Problem -> problem.toList()
        ShipStatus.Cancelled -> listOf("CANCELLED")
    }

    /**
     * Case-insensitive; null matches nothing, so it is never known.
     */
    fun isKnownStatus(status: String?): Boolean =
        status?.uppercase() in
            (warehouse + onTheRoad + arrived + problem + setOf("DELIVERED", "CANCELLED"))

    /**
     * Case-insensitive. The warehouse set is never tested here: its statuses, null, blank and
     * unknown ones all reach the else branch.
     */
    fun statusOf(status: String?): ShipStatus = when (status?.uppercase()) {
        in onTheRoad -> ShipStatus.Enroute
        in arrived -> ShipStatus.Arrived
        in problem -> ShipStatus.Problem
        "DELIVERED" -> ShipStatus.Accepted
        "CANCELLED" -> ShipStatus.Cancelled
        else -> ShipStatus.Warehouse
    }

    /**
     * Map a backend status to one [CargoStage] for the journey tracker. For in-route and problem
     * statuses, a known [shipmentStage] decides the stage.
     */
    fun stageOf(status: String?, shipmentStage: String? = null): CargoStage {
        // Only Enroute and Problem fall through to the shipmentStage lookup; every other status
        // ignores it.
        when (statusOf(status)) {
            ShipStatus.Warehouse -> return CargoStage.Warehouse
            ShipStatus.Arrived -> return CargoStage.Arrived
            ShipStatus.Accepted -> return CargoStage.Received
            ShipStatus.Cancelled -> return CargoStage.Cancelled
            ShipStatus.Enroute, ShipStatus.Problem -> Unit // in-route / exception → infer below
        }
        // A known shipment stage takes precedence over the generic fallback below.
        when (shipmentStage?.uppercase()) {
            "CN_CUSTOMS" -> return CargoStage.CnCustoms
            "KAZAKHSTAN" -> return CargoStage.Kazakhstan
            "UZBEKISTAN" -> return CargoStage.Uzbekistan
            "TM_CUSTOMS" -> return CargoStage.TmCustoms
            "GZ_DEPARTED" -> return CargoStage.Departed
            "ARRIVED" -> return CargoStage.Arrived
        }
        // With no known stage, Problem shows as Warehouse and in-route shows as Departed. For
        // example, stageOf("problem") gives Warehouse, and stageOf("IN_TRANSIT", "kazakhstan")
        // gives Kazakhstan.
        return when {
            statusOf(status) == ShipStatus.Problem -> CargoStage.Warehouse
            else -> CargoStage.Departed
        }
    }

    /** Position on the journey line; [CargoStage.Cancelled] sits off the line (-1). */
    fun stageIndex(stage: CargoStage): Int = if (stage == CargoStage.Cancelled) -1 else stage.ordinal

    /** Localized journey label resource for a stage. */
    fun labelResForStage(stage: CargoStage): Int = when (stage) {
        CargoStage.Cancelled -> R.string.cargo_status_cancelled
        CargoStage.Warehouse -> R.string.cargo_stage_warehouse
        CargoStage.Departed -> R.string.cargo_stage_departed
        CargoStage.CnCustoms -> R.string.cargo_stage_cn_customs
        CargoStage.Kazakhstan -> R.string.cargo_stage_kazakhstan
        CargoStage.Uzbekistan -> R.string.cargo_stage_uzbekistan
        CargoStage.TmCustoms -> R.string.cargo_stage_tm_customs
        CargoStage.Arrived -> R.string.cargo_stage_arrived
        CargoStage.Received -> R.string.cargo_stage_received
    }

    /**
     * Product kind by keyword-matching the optional [itemType]/[description].
     * No match → [ProductKind.Box].
     */
    fun productKindOf(itemType: String?, description: String?): ProductKind {
        // The fields are joined by a space so no keyword spans both. The first match wins, so
        // "phone bag" is Bag because bag is checked before phone.
        val text = ((itemType.orEmpty()) + " " + (description.orEmpty())).lowercase()
        return when {
            text.contains("watch") || text.contains("часы") -> ProductKind.Watch
            text.contains("shoe") || text.contains("кроссов") || text.contains("ботин") ||
                text.contains("обув") -> ProductKind.Shoe
            text.contains("bag") || text.contains("рюкзак") || text.contains("сумк") -> ProductKind.Bag
            text.contains("airpod") || text.contains("наушн") -> ProductKind.Airpods
            text.contains("phone") || text.contains("телефон") -> ProductKind.Phone
            else -> ProductKind.Box
        }
    }

    /** Heavy-parcel threshold of 20 kg; a missing weight counts as 0. */
    fun isHeavy(weightKg: Double?): Boolean = (weightKg ?: 0.0) >= 20.0
}
