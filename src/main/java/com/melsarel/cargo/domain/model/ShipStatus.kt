package com.melsarel.cargo.domain.model

/** High-level shipment status. */
enum class ShipStatus {
    Warehouse,
    Enroute,
    Arrived,
    Accepted,
    Problem,
    Cancelled,
    ;

    companion object {
        // ordered status scale of a shipment without problems
        val scale: List<ShipStatus> = listOf(Warehouse, Enroute, Arrived, Accepted)
        /**
         * Problem counts as active though it is off the scale; Accepted and Cancelled never do.
         */
        val active: Set<ShipStatus> = setOf(Warehouse, Enroute, Arrived, Problem)
    }
}
