/*
 * Drives the whole app through Robolectric as a user would meet it. Each test first builds an
 * ApiGraph, which clears the stored tokens and the cargo cache and resets ApiStandIn's server;
 * some tests then sign in. After that the test starts MainActivity and waits for visible text
 * through the empty Compose rule. The order matters because the graph's sign-in writes the same
 * token store the app reads, so it decides whether the app opens on login or home. Values kept in
 * ViewModels or fetched through the graph's repositories are awaited with awaitMain, which drives
 * the main looper, while await polls the semantics tree.
 */
package com.melsarel.cargo

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.melsarel.cargo.core.notifications.StatusPoller
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app as a user starts it: MainActivity under MelsarelApp, against the API stand-in. The cold
 * start also leaves a screenshot of the first screen in target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * An empty rule holds no content of its own and attaches to whatever activity start builds, so
     * each test chooses when the activity comes up and with which intent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()

    private fun s(id: Int) = app.getString(id)

    private val cm get() = app.getSystemService(ConnectivityManager::class.java)!!

    /** Starts MainActivity on a default network with internet, as a device has. */
    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        // Gives the active network the internet capability before the activity is built, so the
        // app's first look at connectivity already sees a device that is online.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // setup() takes the activity from create through resume and makes it visible before
        // returning it.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Fails the test after 10 000 ms. By default hasText matches the whole text and is
     * case-sensitive.
     */
    private fun await(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    // The bottom bar comes last in the tree.
    private fun tab(label: Int) = compose.onAllNodes(hasText(s(label)) and hasClickAction()).onLast().performClick()

    private fun screenshot(activity: MainActivity, path: String) {
        // Waits for composition and layout to finish so the decor view has its final size;
        // createBitmap throws on a width or height of zero.
        compose.waitForIdle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Creates target/ if it is missing. PNG is lossless, so the quality argument of 100 has no
        // effect.
        File(path).apply { parentFile?.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Waits look for the upper-cased form of this string, not the resource text as written.
     */
    private val home get() = s(R.string.home_active_cargos).uppercase()

    @Test
    fun coldStartOpensLoginAndSigningInReachesHomeWithTheBottomBar() {
        ApiGraph(app)
        val activity = start()
        await(s(R.string.auth_action_login))
        screenshot(activity, "target/app-start.png")
        // Tree order decides which field gets which value: index 0 receives the login and index 1
        // the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("1001")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("cargo123")
        // Scrolls first because the button may lie below the visible part of the form at the test
        // screen size.
        compose.onNodeWithText(s(R.string.auth_action_login)).performScrollTo().performClick()
        await(home)
        // onFirst is used because a label can match more than one clickable node; each tab only
        // has to exist.
        listOf(R.string.nav_home, R.string.nav_cargos, R.string.nav_warehouses, R.string.nav_profile)
            .forEach { compose.onAllNodes(hasText(s(it)) and hasClickAction()).onFirst().assertExists() }
    }

    @Test
    fun aStoredSessionOpensHomeAndTheBottomBarSwitchesTabs() {
        // The session is written before start, so the activity must open on home without passing
        // through login.
        ApiGraph(app).signIn()
        start()
        await(home)
        tab(R.string.nav_cargos)
        await(s(R.string.cargos_title))
        tab(R.string.nav_warehouses)
        // Each tab is confirmed by content it loads from the server, not only by its title.
        await("Склад Гуанчжоу")
        tab(R.string.nav_profile)
        await("Аман Аманов")
        tab(R.string.nav_home)
        await(home)
    }

    @Test
    fun homeCarriesTheServersUnreadCountAndReadingAllClearsItAtOnce() {
        val graph = ApiGraph(app)
        graph.signIn()
        val activity = start()
        await(home)
        // The expected count comes from the server through the graph. The wait needs the badge to
        // equal it and to be above zero, so a badge stuck at 0 cannot pass.
        val unread = runBlocking { graph.notifications.unreadCount() }
        val badge = activity.vm<RootViewModel>().unreadNotifications
        awaitMain { badge.value.takeIf { it == unread && it > 0 } }
        compose.onNodeWithContentDescription(s(R.string.nav_notifications)).performClick()
        await(s(R.string.notifications_mark_all_short))
        compose.onNodeWithText(s(R.string.notifications_mark_all_short)).performClick()
        // Confirms on the server that mark-all went through before the test returns to home.
        awaitMain { runBlocking { graph.notifications.unreadCount() }.takeIf { it == 0 } }
        compose.onNodeWithContentDescription(s(R.string.action_back)).performClick()
        await(home)
        // Well before the next 60-second poll.
        awaitMain { badge.value.takeIf { it == 0 } }
    }

    @Test
    fun aRefusedRefreshLandsBackOnLogin() {
        ApiGraph(app).signIn()
        // The stand-in forgets every token, so the stored session's refresh is refused.
        ApiStandIn.stub.reset()
        start()
        await(s(R.string.auth_action_login))
    }

    @Test
    fun theOfflineBannerShowsWhileTheNetworkIsDown() {
        ApiGraph(app).signIn()
        start()
        await(home)
        // Checked absent first, so the later wait shows the banner came from losing the network
        // and not from startup.
        compose.onAllNodes(hasText(s(R.string.error_offline_title))).assertCountEquals(0)
        val network = cm.activeNetwork
        // Besides changing what the manager reports, every registered callback is told the network
        // was lost, which is how a listener in the app would hear of it.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network!!) }
        await(s(R.string.error_offline_title))
    }

    @Test
    fun aTappedStatusNotificationOpensItsCargo() {
        val graph = ApiGraph(app)
        graph.signIn()
        // Permission is granted and one poll runs directly, so a notification can be posted
        // without waiting for any schedule.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runBlocking { StatusPoller.poll(app) }
        // first() throws if the poll posted nothing.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)!!).allNotifications.first()
        // savedIntent is the intent the PendingIntent would deliver, so starting the activity with
        // it plays out a tap on the notification.
        val intent = shadowOf(posted.contentIntent).savedIntent
        val id = intent.getStringExtra(PendingCargo.EXTRA_CARGO_ID)!!
        // The name is read from the server separately, so the wait checks the detail screen of
        // that very cargo.
        val name = runBlocking { graph.cargos.getCargo(id) }.detail.summary.name
        start(intent)
        await(name)
    }
}
