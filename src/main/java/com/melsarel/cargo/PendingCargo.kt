package com.melsarel.cargo

import kotlinx.coroutines.flow.MutableStateFlow

/** Cargo id handed over by a tapped status notification, until AppRoot opens its detail. */
object PendingCargo {
    /** The intent extra that carries the cargo id to MainActivity. */
    const val EXTRA_CARGO_ID = "cargo_id"

    val id = MutableStateFlow<String?>(null)
}
