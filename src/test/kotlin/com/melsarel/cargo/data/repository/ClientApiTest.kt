/*
 * Checks the warehouse, waybill, notification and profile repositories of an ApiGraph signed in as
 * the seeded client against the local HTTP stub. It covers warehouse flags and served photos, the
 * order, numbering and totals of waybills, unread counts as notifications are marked read one at a
 * time and all at once, and profile updates, including a refused duplicate e-mail.
 */
package com.melsarel.cargo.data.repository

import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.domain.model.CountryFlag
import com.melsarel.cargo.domain.model.NotificationKind
import com.melsarel.cargo.domain.model.ProfileUpdate
import com.melsarel.cargo.refusal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Warehouse, waybill, notification and profile jobs through the repositories, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ClientApiTest {

    /**
     * A new instance per test means each test signs in on its own graph.
     */
    private val g = ApiGraph().apply { signIn() }

    @Test
    fun warehousesInChinaAndAtHomeWithPhotos() = runBlocking {
        val list = g.warehouses.listWarehouses().items
        // The list comes back with the two CN warehouses before the two TM ones.
        assertEquals(listOf(CountryFlag.CN, CountryFlag.CN, CountryFlag.TM, CountryFlag.TM), list.map { it.flag })
        assertTrue(list.all { w -> w.photos.isNotEmpty() && w.photos.all { it.url.startsWith("http://127.0.0.1:") } })
        val home = g.warehouses.getWarehouse("w3").warehouse
        assertEquals("Склад Ашхабад" to "Ашхабад, ул. Туркменбаши, 54", home.name to home.address)
    }

    @Test
    fun waybillsListAndDetailWithComputedTotals() = runBlocking {
        // The expected order is not sorted by waybill number; it is checked exactly as returned.
        assertEquals(listOf("WB-0398-1001", "WB-0412-1001", "WB-0377-1001"), g.waybills.list().map { it.number })
        val w = g.waybills.get("wb2")
        assertEquals(listOf(1, 2, 3), w.items.map { it.placeNumber })
        // 171.15 delivery plus 2.5 services minus a 5.0 discount gives a total of 168.65.
        assertEquals(listOf(3.0, 171.15, 2.5, 5.0, 168.65), w.totals.run { listOf(cargos.toDouble(), delivery, services, discount, total) })
        assertEquals("1001", w.clientCode)
        assertTrue(w.arrived)
    }

    @Test
    fun notificationsListMarkOneAndAllRead() = runBlocking {
        val list = g.notifications.listNotifications()
        assertEquals(7, list.size)
        assertEquals("c02", list.single { it.id == "n1" }.cargoId)
        assertEquals(NotificationKind.Warehouse, list.single { it.id == "n5" }.kind)
        // Four of the seven are unread; marking n1 read leaves three, and markAllRead clears the
        // rest.
        assertEquals(4, g.notifications.unreadCount())
        g.notifications.markRead("n1")
        assertEquals(3, g.notifications.unreadCount())
        g.notifications.markAllRead()
        assertEquals(0, g.notifications.unreadCount())
        assertFalse(g.notifications.listNotifications().any { it.unread })
    }

    @Test
    fun profileUpdate() = runBlocking {
        val p = g.profile.updateProfile(ProfileUpdate(city = "Мары", email = "aman@mail.example"))
        assertEquals(listOf("Мары", "aman@mail.example"), listOf(p.city, p.email))
        // Both client codes are unchanged by the update.
        assertEquals(listOf("1001", "MC1001"), p.clientCodes)
        assertEquals("aman@mail.example", g.profile.getMyProfile().email)
        // An e-mail already held by another account is refused with 409 USER_ALREADY_EXISTS.
        assertEquals(409 to "USER_ALREADY_EXISTS", refusal { g.profile.updateProfile(ProfileUpdate(email = "merjen@example.com")) })
    }
}
