/*
 * Checks StatusMapper's rules. Backend status codes, matched regardless of case, are grouped into
 * client ShipStatus values, with unknown and null codes falling into Warehouse. Each client status
 * can be listed back as its backend codes. The route stage follows the shipment's stage only for
 * some statuses. Product kind is taken from the name or description, and a weight limit marks
 * cargo as heavy.
 */
package com.melsarel.cargo.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StatusMapperTest {

    @Test
    fun backendStatusesGroupIntoClientStatuses() {
        assertEquals(ShipStatus.Enroute, StatusMapper.statusOf("in_transit"))
        assertEquals(ShipStatus.Arrived, StatusMapper.statusOf("OUT_FOR_DELIVERY"))
        assertEquals(ShipStatus.Accepted, StatusMapper.statusOf("DELIVERED"))
        // An unknown code and null both count as Warehouse, yet isKnownStatus(null) is false.
        assertEquals(ShipStatus.Warehouse, StatusMapper.statusOf("SOMETHING_NEW"))
        assertEquals(ShipStatus.Warehouse, StatusMapper.statusOf(null))
        assertEquals(listOf("PROBLEM"), StatusMapper.backendStatuses(ShipStatus.Problem))
        assertTrue("DELIVERED" !in StatusMapper.activeStatuses)
        // Mapping back and forth agrees: every backend code listed for Enroute maps to Enroute.
        assertTrue(StatusMapper.backendStatuses(ShipStatus.Enroute).all { StatusMapper.statusOf(it) == ShipStatus.Enroute })
        assertFalse(StatusMapper.isKnownStatus(null))
    }

    @Test
    fun stageFollowsTheShipmentOnlyWhileOnTheRoad() {
        assertEquals(CargoStage.Kazakhstan, StatusMapper.stageOf("IN_TRANSIT", "kazakhstan"))
        // An unrecognised shipment stage on an in-transit cargo falls back to Departed.
        assertEquals(CargoStage.Departed, StatusMapper.stageOf("IN_TRANSIT", "unknown"))
        assertEquals(CargoStage.Warehouse, StatusMapper.stageOf("PROBLEM"))
        // A problem cargo takes the shipment's stage when one is given, and Warehouse otherwise.
        assertEquals(CargoStage.TmCustoms, StatusMapper.stageOf("PROBLEM", "TM_CUSTOMS"))
        // A packed cargo stays at Warehouse whatever the shipment's stage.
        assertEquals(CargoStage.Warehouse, StatusMapper.stageOf("PACKED", "TM_CUSTOMS"))
        assertEquals(CargoStage.Received, StatusMapper.stageOf("DELIVERED"))
        // The stage of a cancelled cargo is off the route, so stageIndex gives -1.
        assertEquals(-1, StatusMapper.stageIndex(StatusMapper.stageOf("CANCELLED")))
    }

    @Test
    fun productKindAndWeightRules() {
        // The kind comes from the description when the name is null, a Russian name is recognised,
        // and with neither given the kind is Box.
        assertEquals(ProductKind.Bag, StatusMapper.productKindOf(null, "phone bag"))
        assertEquals(ProductKind.Watch, StatusMapper.productKindOf("Часы", null))
        assertEquals(ProductKind.Box, StatusMapper.productKindOf(null, null))
        // 20.0 kg already counts as heavy, and a missing weight does not.
        assertTrue(StatusMapper.isHeavy(20.0))
        assertFalse(StatusMapper.isHeavy(null))
    }
}
