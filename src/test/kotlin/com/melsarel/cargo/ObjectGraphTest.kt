/*
 * Holds the helpers the Robolectric tests share, plus checks on how the app's graph hands out
 * ViewModels and session state. launchMain touches ApiStandIn.stub before building the activity,
 * so the server is running and BuildConfig takes its URL. vm resolves a ViewModel through the
 * activity's default factory, and awaitMain pumps the main looper until a value appears. The tests
 * build MainActivity, read ViewModels and the token store from it, and drive state through them.
 */
package com.melsarel.cargo

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.core.notifications.StatusPollingEntryPoint
import com.melsarel.cargo.core.ui.theme.ThemePref
import com.melsarel.cargo.presentation.auth.OtpViewModel
import com.melsarel.cargo.presentation.auth.PhoneEntryViewModel
import com.melsarel.cargo.presentation.auth.ResetPasswordViewModel
import com.melsarel.cargo.presentation.auth.login.LoginViewModel
import com.melsarel.cargo.presentation.auth.register.RegisterViewModel
import com.melsarel.cargo.presentation.cargo_detail.CargoDetailViewModel
import com.melsarel.cargo.presentation.cargos.CargoListViewModel
import com.melsarel.cargo.presentation.home.HomeViewModel
import com.melsarel.cargo.presentation.notifications.NotificationsViewModel
import com.melsarel.cargo.presentation.profile.ChangePasswordViewModel
import com.melsarel.cargo.presentation.profile.EditProfileViewModel
import com.melsarel.cargo.presentation.profile.ProfileViewModel
import com.melsarel.cargo.presentation.shipment.ShipmentViewModel
import com.melsarel.cargo.presentation.warehouses.WarehouseDetailViewModel
import com.melsarel.cargo.presentation.warehouses.WarehousesViewModel
import com.melsarel.cargo.presentation.waybills.WaybillDetailViewModel
import com.melsarel.cargo.presentation.waybills.WaybillsViewModel
import dagger.hilt.EntryPoints
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Builds MainActivity under MelsarelApp (with the nav arguments the detail screens read); the
 * ViewModels' first loads go to the API stand-in.
 */
internal fun launchMain(id: String = "c02", number: String = "SH-0412"): MainActivity {
    // Only the lazy start is wanted here: it must happen before anything in this sandbox first
    // reads BuildConfig, which building the activity could do.
    ApiStandIn.stub
    // The defaults give any detail-screen ViewModel built from this activity an id and a number to
    // load.
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra("id", id)
        .putExtra("number", number)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** The way hiltViewModel() resolves a ViewModel owned by the activity: its default factory. */
internal inline fun <reified T : ViewModel> MainActivity.vm(key: String? = null): T =
    if (key == null) ViewModelProvider(this)[T::class.java] else ViewModelProvider(this)[key, T::class.java]

/** Runs the main looper until [read] gives a value (work hops between IO and main). */
internal fun <T : Any> awaitMain(read: () -> T?): T {
    // Sets a ten-second wall-clock deadline. Each round idles the main looper so posted work and
    // results handed back from IO run before read is tried, then sleeps 10 ms to let background
    // threads move on.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // A null from read means "not yet" and any non-null value ends the wait. That is why
        // callers use takeIf to turn a wrong value into null.
        read()?.let { return it }
        // The deadline is checked after read, so a value that is ready at the deadline still
        // counts.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class ObjectGraphTest {

    /**
     * Lists the ViewModels the app's screens request; a class that Hilt's map lacks fails the
     * first test.
     */
    private val viewModels = listOf(
        RootViewModel::class, LoginViewModel::class, RegisterViewModel::class,
        PhoneEntryViewModel::class, OtpViewModel::class, ResetPasswordViewModel::class,
        HomeViewModel::class, CargoListViewModel::class, CargoDetailViewModel::class,
        ShipmentViewModel::class, WarehousesViewModel::class, WarehouseDetailViewModel::class,
        WaybillsViewModel::class, WaybillDetailViewModel::class, NotificationsViewModel::class,
        ProfileViewModel::class, EditProfileViewModel::class, ChangePasswordViewModel::class,
    )

    @Test
    fun everyViewModelComesFromTheComponentMapOverOneSingletonGraph() {
        val first = launchMain()
        // The default factory can build none of these itself: each must come from the map.
        viewModels.forEach { cls ->
            assertEquals(cls.java, ViewModelProvider(first)[cls.java].javaClass)
        }
        // A second activity gets its own ViewModel instance, yet both expose the same flow object,
        // so that state lives in the singleton graph and not in the ViewModel.
        val second = launchMain()
        val otp1 = first.vm<OtpViewModel>()
        val otp2 = second.vm<OtpViewModel>()
        assertNotSame(otp1, otp2)
        assertSame(otp1.flow, otp2.flow)
    }

    @Test
    fun startDestinationFollowsTheStoredSession() {
        val activity = launchMain()
        val tokens = EntryPoints.get(activity.application, StatusPollingEntryPoint::class.java).tokenStore()
        fun start(key: String, store: suspend () -> Unit): String {
            // Each case clears the store, then writes its session, then asks for a RootViewModel
            // under a new key. The fresh instance reads this store instead of reusing the one made
            // for the previous case.
            runBlocking { tokens.clear(); store() }
            val root = activity.vm<RootViewModel>(key)
            // Waits until startDestination turns non-null, which is the first route decided.
            return awaitMain { root.startDestination.value }
        }
        assertEquals("auth/login", start("none") {})
        // A session that still needs its phone confirmed opens on phone entry; a full session
        // opens on home.
        assertEquals("auth/phone", start("phone") { tokens.save("a", "r", needsPhoneConfirmation = true) })
        assertEquals("main/home", start("home") { tokens.save("a", "r") })
    }

    @Test
    fun logoutClearsTheSessionButKeepsTheTheme() {
        val activity = launchMain()
        val tokens = EntryPoints.get(activity.application, StatusPollingEntryPoint::class.java).tokenStore()
        // A session is saved so that logout has something to clear.
        runBlocking { tokens.save("a", "r") }
        val profile = activity.vm<ProfileViewModel>()
        profile.viewModelScope.launch { profile.theme.collect {} }
        profile.setTheme(ThemePref.Dark)
        awaitMain { profile.theme.value.takeIf { it == ThemePref.Dark } }

        profile.logout()
        // logout finishes asynchronously, so the store is polled until current() returns null. The
        // true only serves as a non-null value to end the wait.
        awaitMain { if (runBlocking { tokens.current() } == null) true else null }
        // A fresh RootViewModel under its own key reads the theme after logout, so Dark can only
        // come from a preference that outlived the cleared session.
        val root = activity.vm<RootViewModel>("after-logout")
        root.viewModelScope.launch { root.theme.collect {} }
        awaitMain { root.theme.value.takeIf { it == ThemePref.Dark } }
    }
}
