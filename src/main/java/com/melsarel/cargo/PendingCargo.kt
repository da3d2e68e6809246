package com.melsarel.cargo

import kotlinx.coroutines.flow.MutableStateFlow

/** Cargo id handed over by a tapped status notification, until AppRoot opens its detail. */
object PendingCargo {
    val id = MutableStateFlow<String?>(null)
}
