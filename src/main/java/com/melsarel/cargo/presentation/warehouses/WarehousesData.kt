/*
 * Pairs a warehouse list with the user's optional client code.
 */
package com.melsarel.cargo.presentation.warehouses

import com.melsarel.cargo.domain.model.Warehouse

data class WarehousesData(val items: List<Warehouse>, val clientCode: String?)
