package com.melsarel.cargo.presentation.profile

import kotlinx.coroutines.flow.FlowCollector

private class LogoutEventCollector(
    private val onLoggedOut: () -> Unit
) : FlowCollector<ProfileEvent> {
    /**
     * The when has no else branch, so a new ProfileEvent case will not compile until it is handled
     * here.
     */
    override suspend fun emit(value: ProfileEvent) = when (value) {
        ProfileEvent.NavigateToLogin -> onLoggedOut()
    }
}
