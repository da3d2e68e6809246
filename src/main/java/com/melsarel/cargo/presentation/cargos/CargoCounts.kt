/*
 * Holds cargo counts per status; get returns 0 for statuses missing from byStatus.
 */
package com.melsarel.cargo.presentation.cargos

import com.melsarel.cargo.domain.model.ShipStatus

data class CargoCounts(
    val total: Int,
    val byStatus: Map<ShipStatus, Int>,
    val doneWeightKg: Double
) { fun get(status: ShipStatus): Int = byStatus[status] ?: 0 }
