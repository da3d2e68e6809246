package com.melsarel.cargo.core.auth

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Oturumun geçersizleştiğini uygulamaya bildirir; dinleyenler kullanıcıyı oturumdan çıkarır.
 */
@Singleton
class SessionEvents @Inject constructor() {
    /**
     * One buffer slot with DROP_OLDEST means tryEmit never fails or suspends; repeated signals
     * before collection collapse into one.
     */
    private val _forceLogout = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val forceLogout: SharedFlow<Unit> = _forceLogout.asSharedFlow()

    fun emitForceLogout() {
        _forceLogout.tryEmit(Unit)
    }
}
