package com.melsarel.cargo.core.events

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Durum değiştiren işlemlerden (ör. teslim onayı) sonra kargo değişiklik olaylarını yayar.
 * Olaylar yalnızca hangi kargonun değiştiğini taşır.
 */
@Singleton
class CargoChanges @Inject constructor() {
    /**
     * No replay: late collectors miss earlier events; up to 16 undelivered events are buffered.
     */
    private val _changes = MutableSharedFlow<CargoChange>(extraBufferCapacity = 16)
    val changes: SharedFlow<CargoChange> = _changes.asSharedFlow()

    fun emit(change: CargoChange) {
        // The tryEmit result is ignored; with no collector, or a full buffer, the event is
        // dropped.
        _changes.tryEmit(change)
    }
}
