package com.melsarel.cargo.core.events

/** Bir kargo üzerinde gerçekleşen değişiklik olayı. Olay yalnız etkilenen kargonun kimliğini taşır. */
sealed interface CargoChange {
    /**
     * Only the id is carried, so listeners must reload the cargo to see its new state.
     */
    val cargoId: String

    /** Müşteri kargoyu teslim aldı. */
    data class Received(override val cargoId: String) : CargoChange

    /** Müşteri takma adı değişti. */
    data class Renamed(override val cargoId: String) : CargoChange
}
