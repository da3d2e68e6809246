/*
 * Draws one bar item for each entry of BottomNavItems.all, in list order, with colors from
 * LocalYcColors. The bar holds no selection state of its own, so the caller's currentRoute alone
 * decides which item is highlighted.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.melsarel.cargo.core.ui.theme.LocalYcColors

/**
 * Bottom bar over [BottomNavItems.all]. The item whose route equals [currentRoute] is selected; a
 * null route selects none. A tap hands the item's route to [onSelect].
 */
@Composable
fun BottomNav(
    currentRoute: String?,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = LocalYcColors.current
    NavigationBar(modifier = modifier, containerColor = c.card) {
        BottomNavItems.all.forEach { item ->
            val label = stringResource(item.labelRes)
            // Selection uses exact string equality with currentRoute. Tapping an item that is
            // already selected still calls onSelect, so the caller must ignore or handle a
            // reselect. The icon has no description because the label names the item.
            NavigationBarItem(
                selected = item.route == currentRoute,
                onClick = { onSelect(item.route) },
                icon = { Icon(item.icon, contentDescription = null) },
                label = { Text(label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = c.ink,
                    selectedTextColor = c.ink,
                    indicatorColor = c.wash,
                    unselectedIconColor = c.ink3,
                    unselectedTextColor = c.ink3,
                ),
            )
        }
    }
}
