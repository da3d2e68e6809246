/*
 * Drives the cargo and dashboard repositories of an ApiGraph signed in as the seeded client
 * against its local HTTP stub. It covers paging, search and status filters, detail photos,
 * renaming, receipt confirmation, shipment lookup and dashboard counts. refusal runs a call that
 * fails and returns its HTTP status paired with the API error code. The expected ids and sums are
 * those of the stub's seed data.
 */
package com.melsarel.cargo.data.repository

import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.domain.model.ShipStatus
import com.melsarel.cargo.domain.model.StatusMapper
import com.melsarel.cargo.refusal
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cargo, shipment and dashboard jobs through the repositories, against the API stand-in's seeded client. */
@RunWith(RobolectricTestRunner::class)
class CargoApiTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with its own freshly
     * signed-in graph.
     */
    private val g = ApiGraph().apply { signIn() }

    @Test
    fun cargoListPagesSearchesAndFiltersByStatus() = runBlocking {
        val first = g.cargos.listCargos(1, null, null)
        // 24 cargos at 20 per page: the first page holds 20 and points to page 2.
        assertEquals(listOf(20, 24, 2), listOf(first.items.size, first.totalCount, first.nextPage))
        // The stage sort puts the problem cargo first.
        assertEquals(ShipStatus.Problem, first.items.first().status)
        val second = g.cargos.listCargos(2, null, null)
        // The second page holds the remaining 4 and has no next page.
        assertEquals(4, second.items.size)
        assertNull(second.nextPage)
        // The two pages together hold 24 distinct ids, so no cargo is repeated or skipped.
        assertEquals(24, (first.items + second.items).map { it.id }.toSet().size)
        // Search finds a single cargo by its number, and two cargos by a word of text.
        assertEquals(listOf("c07"), g.cargos.listCargos(1, "MC25040007", null).items.map { it.id })
        assertEquals(setOf("c03", "c12"), g.cargos.listCargos(1, "рюкзаки", null).items.map { it.id }.toSet())
        // The client status is turned into its backend codes before filtering; Arrived covers two
        // cargos.
        val arrived = g.cargos.listCargos(1, null, StatusMapper.backendStatuses(ShipStatus.Arrived))
        assertEquals(setOf("c02", "c03"), arrived.items.map { it.id }.toSet())
    }

    @Test
    fun cargoDetailCarriesItsPhotosAsServedImages() = runBlocking {
        val detail = g.cargos.getCargo("c02").detail
        assertEquals("WB-0398-1001", detail.summary.waybillNumber)
        assertEquals("SH-0398", detail.summary.shipmentNumber)
        assertEquals(2, detail.photoUrls.size)
        // Photo URLs point at the stub's own port, and the first is fetched over real HTTP to
        // check that it is served as a PNG.
        assertTrue(detail.photoUrls.all { it.startsWith("http://127.0.0.1:${g.stub.port}/media/") })
        OkHttpClient().newCall(Request.Builder().url(detail.photoUrls.first()).build()).execute().use {
            assertEquals(200 to "image/png", it.code to it.header("Content-Type"))
        }
    }

    @Test
    fun renameCargo() = runBlocking {
        assertEquals("Игрушки для Айны", g.cargos.renameCargo("c07", "Игрушки для Айны").summary.name)
        assertEquals("Игрушки для Айны", g.cargos.getCargo("c07").detail.summary.name)
        // A blank new name is refused with 422 VALIDATION_ERROR, and an id outside the client's 24
        // cargos answers 404.
        assertEquals(422 to "VALIDATION_ERROR", refusal { g.cargos.renameCargo("c07", " ") })
        assertEquals(404, refusal { g.cargos.renameCargo("c30", "Чужой") }.first)
    }

    @Test
    fun confirmReceivedOnlyWhenArrived() = runBlocking {
        // Receipt is refused with 409 for a cargo that has not arrived, and again for c02 once it
        // is accepted.
        assertEquals(409 to "CARGO_NOT_ARRIVED", refusal { g.cargos.confirmReceived("c04") })
        val received = g.cargos.confirmReceived("c02").summary
        // Confirming moves the cargo to Accepted and sets deliveredAt.
        assertEquals(ShipStatus.Accepted, received.status)
        assertTrue(received.deliveredAt != null)
        assertEquals(409 to "CARGO_NOT_ARRIVED", refusal { g.cargos.confirmReceived("c02") })
    }

    @Test
    fun shipmentByNumber() = runBlocking {
        val shipment = g.cargos.getShipment("SH-0412")
        assertEquals(setOf("c01", "c04", "c05"), shipment.cargos.map { it.id }.toSet())
        val t = shipment.totals!!
        // Three cargos with 193.4 delivery plus 11.0 services give a total of 204.4.
        assertEquals(listOf(3.0, 193.4, 11.0, 204.4), listOf(t.cargos.toDouble(), t.delivery, t.services, t.total))
        // An unknown number is a 404, after which the repository scans the list and finds nothing.
        val unknown = g.cargos.getShipment("SH-9999")
        assertTrue(unknown.cargos.isEmpty())
        assertNull(unknown.totals)
    }

    @Test
    fun dashboardIsComputedFromTheClientsCargos() = runBlocking {
        val d = g.dashboard.getClientDashboard()
        assertEquals("Аман Аманов", d.userName)
        val expected = mapOf(
            ShipStatus.Warehouse to 8, ShipStatus.Enroute to 3, ShipStatus.Arrived to 2,
            ShipStatus.Accepted to 9, ShipStatus.Problem to 1, ShipStatus.Cancelled to 1,
        )
        // The six buckets add up to 24: 8+3+2+9+1+1.
        assertEquals(expected, d.buckets)
        // Active is Warehouse, Enroute, Arrived and Problem, 8+3+2+1 = 14; done is Accepted alone,
        // 9. The cancelled cargo counts in the total but in neither group.
        assertEquals(listOf(24, 14, 9), listOf(d.totalCount, d.activeCount, d.doneCount))
        // The Problem cargo leads the active list; the nearest cargo is an arrived one, and the
        // nearest shipment is SH-0412.
        assertEquals(ShipStatus.Problem, d.active.first().status)
        assertEquals(ShipStatus.Arrived, d.nearest!!.status)
        assertEquals("SH-0412", d.nearestShipment!!.number)
    }
}
