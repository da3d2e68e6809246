package com.melsarel.cargo

import com.melsarel.cargo.core.notifications.StatusPoller

/** The Application; [Hilt_MelsarelApp] builds and holds the Dagger component. */
class MelsarelApp : Hilt_MelsarelApp() {
    override fun onCreate() {
        super.onCreate()
        StatusPoller.createChannel(this)
        StatusPoller.start(this)
    }
}
