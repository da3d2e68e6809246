package com.melsarel.cargo.presentation

import android.content.Intent
import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Signs the seeded client in on a reset stand-in, then builds MainActivity with [number] as the shipment nav argument. */
internal fun signedInMain(number: String = "SH-0412"): MainActivity {
    ApiGraph().signIn()
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("number", number)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** The app's text for [id], as the screens resolve it. */
internal fun text(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)
