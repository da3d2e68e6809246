/*
 * Parses sample API JSON with the Moshi that NetworkModule provides and checks the functions that
 * map cargo, warehouse, notification and waybill DTOs to domain models. The cargo cases cover
 * values derived from the description, status and stage from backend codes, the heavy tag, the
 * charge, zone-aware timestamps, the current route stage, the ETA countdown and media paths joined
 * to the API base URL. Detail mapping keeps only image attachments as photo URLs.
 */
package com.melsarel.cargo.data.mapper

import com.melsarel.cargo.core.network.NetworkModule
import com.melsarel.cargo.data.remote.dto.AttachmentDto
import com.melsarel.cargo.data.remote.dto.ClientCargoDto
import com.melsarel.cargo.data.remote.dto.ClientWaybillDto
import com.melsarel.cargo.data.remote.dto.NotificationDto
import com.melsarel.cargo.data.remote.dto.WarehouseDto
import com.melsarel.cargo.domain.model.CargoStage
import com.melsarel.cargo.domain.model.CargoTag
import com.melsarel.cargo.domain.model.CountryFlag
import com.melsarel.cargo.domain.model.NotificationKind
import com.melsarel.cargo.domain.model.ProductKind
import com.melsarel.cargo.domain.model.ShipStatus
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** DTOs are read from JSON with the app's own Moshi, as the API client reads them. */
class MappersTest {

    /**
     * Using the app's own Moshi means the field names and adapters under test are the ones the API
     * client reads with.
     */
    private val moshi = NetworkModule.provideMoshi()
    /**
     * Reified T lets each call name only the DTO type; the non-null assertion fails the test if
     * the JSON parses to null.
     */
    private inline fun <reified T> parse(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    @Test
    fun cargoDtoBecomesSummaryAndDetail() {
        // The ETA is set relative to now, so the countdown check works whatever day the test runs.
        val eta = Instant.now().plus(5, ChronoUnit.DAYS)
        val dto = parse<ClientCargoDto>(
            """{"id":"c1","cargo_number":"MC123456789","status":"IN_TRANSIT","client_code":"MC-7",
            "description":"Nike shoes\nsize 42","actual_weight_kg":25.5,"cargo_type":"GENERAL",
            "destination_warehouse":{"id":"w2","name":"Ashgabat"},"photo_thumbnail_url":"/media/c1.jpg",
            "received_at":"2026-11-01T10:00:00Z","status_changed_at":"2026-11-05T10:00:00+05:00",
            "tracking":{"shipment_number":"SH-9","stage_code":"KAZAKHSTAN","eta":"$eta","delay_days":2,
              "stages":[{"code":"GZ_DEPARTED","name":"Guangzhou","reached_at":"2026-11-03T00:00:00Z"},
                        {"code":"KAZAKHSTAN","name":"Khorgos"}]},
            "charge":{"amount":120.0,"currency":"USD","price_per_kg":4.5,"method":"WEIGHT","expenses_amount":7.0},
            "expenses":[{"category":"Packing","amount":7.0,"currency":"$","expense_date":"2026-11-02"}]}""",
        )
        val s = dto.toSummary()
        // The name is the first line of the description.
        assertEquals("Nike shoes", s.name)
        assertEquals("MC-7", s.itemCode)
        assertEquals(ShipStatus.Enroute, s.status)
        assertEquals(CargoStage.Kazakhstan, s.stage)
        // 25.5 kg earns the Heavy tag; StatusMapperTest shows that 20.0 already does.
        assertEquals(listOf(CargoTag.Heavy), s.tags)
        // The product kind comes from the description text.
        assertEquals(ProductKind.Shoe, s.productKind)
        assertEquals("Ashgabat", s.destinationName)
        assertEquals(4.5, s.pricePerKgUsd!!, 0.0)
        // servicesAmount is the charge's expenses_amount, 7.0.
        assertEquals(7.0, s.charge!!.servicesAmount, 0.0)
        assertEquals(Instant.parse("2026-11-01T10:00:00Z"), s.createdAt)
        // 10:00 at +05:00 is 05:00 UTC, so an offset timestamp becomes the same Instant.
        assertEquals(Instant.parse("2026-11-05T05:00:00Z"), s.updatedAt)
        // Of the two stages, only the one matching stage_code KAZAKHSTAN is current.
        assertEquals(listOf(false, true), s.routeStages.map { it.isCurrent })
        assertEquals(2, s.eta!!.delayDays)
        // Five days ahead can map to 4 once time has passed between building the ETA and mapping
        // it, so a range is checked.
        assertTrue(s.eta!!.daysRemaining!! in 4..5)
        assertEquals("SH-9", s.shipmentNumber)
        // A path that starts with a slash is joined to the API base URL.
        assertEquals("https://api.example/media/c1.jpg", s.photoUrl)

        val detail = dto.toDetail(
            listOf(
                AttachmentDto(id = "a", file_url = "media/p1.jpg", mime_type = "image/jpeg"),
                AttachmentDto(id = "b", file_url = "https://cdn.example/p2.png"),
                AttachmentDto(id = "c", file_url = "media/doc.pdf", mime_type = "application/pdf"),
            ),
        )
        // The relative path without a leading slash is also joined to the base, attachment b,
        // which has no mime type, keeps its absolute URL, and the PDF is dropped.
        assertEquals(listOf("https://api.example/media/p1.jpg", "https://cdn.example/p2.png"), detail.photoUrls)
        assertEquals("SH-9", detail.shipmentNumber)
    }

    @Test
    fun arrivedCargoHasNoCountdownAndBlankNameFallsBackToNumber() {
        // A whitespace-only name and an ETA in the past, on a cargo that is ready for pickup.
        val s = parse<ClientCargoDto>(
            """{"id":"c2","cargo_number":"MC2","status":"READY_FOR_PICKUP","name":"  ",
            "tracking":{"eta":"2020-01-01T00:00:00Z","delay_days":4}}""",
        ).toSummary()
        // A blank name falls back to the cargo number.
        assertEquals("MC2", s.name)
        assertEquals(ShipStatus.Arrived, s.status)
        assertTrue(s.canConfirmReceived)
        // For an arrived cargo the countdown is 0, the delay of 4 is reported as 0, and the past
        // ETA is not overdue.
        assertEquals(0, s.eta!!.daysRemaining)
        assertEquals(0, s.eta!!.delayDays)
        assertFalse(s.eta!!.overdue)
        // mediaUrl gives null for a blank path.
        assertNull(mediaUrl(" "))
    }

    @Test
    fun warehouseNotificationAndWaybillDtosMapToModels() {
        val w = parse<WarehouseDto>(
            """{"id":"w1","code":"GZ","name":"","country":"cn","contact_name":"Li","warehouse_type":"ORIGIN",
            "photos":[{"id":"p","file_url":"/media/w1.jpg"}]}""",
        ).toDomain()
        // An empty name falls back to the warehouse code.
        assertEquals("GZ", w.name)
        // The lowercase country cn still maps to CN.
        assertEquals(CountryFlag.CN, w.flag)
        assertEquals("Li", w.recipient)
        // isActive is true even though the JSON has no field for it.
        assertTrue(w.isActive)
        assertEquals("https://api.example/media/w1.jpg", w.photos.single().thumbnailUrl)

        val n = parse<NotificationDto>(
            """{"id":"n1","type":"CARGO_ARRIVED","entity_id":"c1","is_read":false,"created_at":"2026-11-01T00:00:00Z"}""",
        ).toDomain()
        // CARGO_ARRIVED counts as a cargo notification, and entity_id becomes cargoId.
        assertEquals(NotificationKind.Cargo, n.kind)
        assertEquals("c1", n.cargoId)
        // unread is the inverse of is_read.
        assertTrue(n.unread)

        val wb = parse<ClientWaybillDto>(
            """{"id":"b1","waybill_number":"WB-1","shipment":{"id":"s1","shipment_number":"SH-9","status":"IN_TRANSIT",
            "current_stage_code":"TM_CUSTOMS","delay_days":3,"eta":"2026-12-20T00:00:00Z"},
            "client":{"client_code":"MC-7","name":"Aman"},
            "items":[{"cargo_id":"c1","cargo_number":"MC1","status":"IN_TRANSIT","description":"Bag\nred"}],
            "totals":{"cargos":1,"weight_kg":2.5,"discount":5.0,"total":45.0,"not_priced":1}}""",
        ).toDomain()
        assertEquals("SH-9", wb.shipmentNumber)
        // An IN_TRANSIT shipment is not arrived, and the delay and ETA come from the nested
        // shipment.
        assertFalse(wb.arrived)
        assertEquals(3, wb.delayDays)
        assertEquals(Instant.parse("2026-12-20T00:00:00Z"), wb.eta)
        // An item's title is the first line of its description; because the item is in transit,
        // its stage follows the shipment's current_stage_code.
        assertEquals("Bag", wb.items.single().title)
        assertEquals(CargoStage.TmCustoms, wb.items.single().stage)
        // discount and not_priced are carried over from totals unchanged.
        assertEquals(5.0, wb.totals.discount, 0.0)
        assertEquals(1, wb.totals.notPriced)
    }
}
