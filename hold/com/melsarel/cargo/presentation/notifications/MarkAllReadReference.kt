package com.melsarel.cargo.presentation.notifications

import kotlin.jvm.internal.FunctionReferenceImpl

private class MarkAllReadReference(viewModel: NotificationsViewModel) :
    FunctionReferenceImpl(0, viewModel, NotificationsViewModel::class.java, "markAllRead", "markAllRead()V", 0),
    Function0<Unit> {
    /**
     * Forwards to markAllRead on the bound view model, which this reference holds.
     */
    override fun invoke() {
        (this.receiver as NotificationsViewModel).markAllRead()
    }
}
