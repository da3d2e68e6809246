/*
 * Holds the navigation route strings for the auth and main screens. Detail screens use patterns
 * with a placeholder segment, and builder functions fill those patterns with concrete values.
 * bottomNavRoutes groups the four top-level destinations.
 */
package com.melsarel.cargo.presentation.nav

import android.net.Uri

object Routes {
    const val Login = "auth/login"
    const val Register = "auth/register"
    const val SmsLogin = "auth/sms"
    const val PhoneConfirm = "auth/phone"
    const val Otp = "auth/otp"
    const val Forgot = "auth/forgot"
    const val Reset = "auth/reset"

    const val Home = "main/home"
    const val CargoList = "main/cargos"
    /**
     * The {id} placeholder must stay in step with the path that cargoDetail builds, or the built
     * route will not match this pattern.
     */
    const val CargoDetail = "main/cargo/{id}"
    const val Warehouses = "main/warehouses"
    const val WarehouseDetail = "main/warehouse/{id}"
    const val Waybills = "main/waybills"
    const val WaybillDetail = "main/waybill/{id}"
    const val Shipment = "main/shipment/{number}"
    const val Profile = "main/profile"
    const val Notifications = "main/notifications"

    // profil alt sayfaları
    const val EditProfile = "main/profile/edit"
    const val ChangePhone = "main/profile/phone"
    const val ChangePassword = "main/profile/change-password"

    /**
     * Holds plain route strings only, so a detail pattern like CargoDetail never matches a
     * membership check against it.
     */
    val bottomNavRoutes = setOf(Home, CargoList, Warehouses, Profile)

    fun cargoDetail(id: String) = "main/cargo/$id"
    fun warehouseDetail(id: String) = "main/warehouse/$id"
    fun waybillDetail(id: String) = "main/waybill/$id"
    /**
     * Only the shipment number goes through Uri.encode, so a "/" or a space in it stays inside one
     * path segment; ids in the other builders are inserted as given.
     */
    fun shipment(number: String) = "main/shipment/${Uri.encode(number)}"
}
