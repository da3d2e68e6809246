/*
 * Maps each filter option to a ShipStatus; All carries null, while Ready and Done map to Arrived
 * and Accepted.
 */
package com.melsarel.cargo.presentation.cargos

import com.melsarel.cargo.domain.model.ShipStatus

enum class CargoFilter(val status: ShipStatus?) {
    All(null),
    Problem(ShipStatus.Problem),
    Warehouse(ShipStatus.Warehouse),
    Enroute(ShipStatus.Enroute),
    Ready(ShipStatus.Arrived),
    Done(ShipStatus.Accepted)
}
