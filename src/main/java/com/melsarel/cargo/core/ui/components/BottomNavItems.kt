/*
 * Defines the four bottom navigation destinations as shared instances and collects them in one
 * list. Each instance pairs a route string with a label resource and an outlined icon.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Person

import com.melsarel.cargo.R

/**
 * Bottom nav öğe listesi.
 */
object BottomNavItems {
    val home = BottomNavItem(
        route = "home",
        labelRes = R.string.nav_home,
        icon = Icons.Outlined.Home
    )
    /**
     * The route is "cargo_list", not the property name, so navigation must use this string.
     */
    val cargos = BottomNavItem(
        route = "cargo_list",
        labelRes = R.string.nav_cargos,
        icon = Icons.Outlined.Inventory2
    )
    val warehouses = BottomNavItem(
        route = "warehouses",
        labelRes = R.string.nav_warehouses,
        icon = Icons.Outlined.LocationOn
    )
    val profile = BottomNavItem(
        route = "profile",
        labelRes = R.string.nav_profile,
        icon = Icons.Outlined.Person
    )

    /**
     * The order is home, cargos, warehouses, profile. A new item must be declared above and also
     * added here, or it is left out of all.
     */
    val all = listOf(home, cargos, warehouses, profile)
}
