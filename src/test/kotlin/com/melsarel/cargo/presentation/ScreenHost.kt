package com.melsarel.cargo.presentation

import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.MainActivity
import com.melsarel.cargo.launchMain
import org.robolectric.RuntimeEnvironment

/** Signs the seeded client in on a reset stand-in, then builds MainActivity with the nav arguments [id] and [number]. */
internal fun signedInMain(id: String = "c02", number: String = "SH-0412"): MainActivity {
    ApiGraph().signIn()
    return launchMain(id, number)
}

/** The app's text for [id], as the screens resolve it. */
internal fun text(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)
