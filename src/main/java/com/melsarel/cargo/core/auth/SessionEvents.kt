package com.melsarel.cargo.core.auth

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Oturumun geçersizleştiğini uygulamaya bildirir; dinleyenler kullanıcıyı oturumdan çıkarır.
 */
@Singleton
class SessionEvents @Inject constructor() {
    /**
     * A conflated channel means trySend never fails or suspends; a signal sent before collection
     * waits for the collector, and repeated signals before collection collapse into one.
     */
    private val _forceLogout = Channel<Unit>(Channel.CONFLATED)
    val forceLogout: Flow<Unit> = _forceLogout.receiveAsFlow()

    fun emitForceLogout() {
        _forceLogout.trySend(Unit)
    }
}
