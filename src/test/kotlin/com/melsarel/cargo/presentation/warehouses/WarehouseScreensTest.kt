/*
 * Tests the warehouse list and detail screens inside the MainActivity launched by
 * createAndroidComposeRule. Each test replaces the activity's content with one screen and a
 * ViewModel obtained from that activity. The companion touches ApiStandIn.stub before the class
 * runs, so the server exists when the rule launches the activity. Each test signs in through
 * ApiGraph and waits for text with awaitText. The offline test stops the stub and restarts it on
 * the same port in finally.
 */
package com.melsarel.cargo.presentation.warehouses

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.MainActivity
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.vm
import org.junit.Assert.assertEquals
import org.junit.Rule
import androidx.activity.compose.setContent
import com.melsarel.cargo.ApiStandIn
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The warehouse screens with their ViewModels from the component, signed in against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class WarehouseScreensTest {
    companion object {
        /** The rule's MainActivity (AppRoot) reaches the API as soon as it starts. */
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // Only the access matters; the value is discarded.
            ApiStandIn.stub
        }
    }
    /**
     * Launches MainActivity before each test, so rule.activity exists when a test body runs.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val snackbar = SnackbarHostState()

    /**
     * Formats a string resource with the activity's resources.
     */
    private fun text(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /**
     * Waits up to 10 seconds until some node shows this text.
     */
    private fun awaitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Text of the primary clip's first item; the !! calls fail if the clipboard is empty.
     */
    private fun clip() = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun listShowsTheWarehousesWithTheClientCodeCopiesTheAddressAndOpensOne() {
        // Signs in while the rule's activity is already running; the screen set next loads with
        // this session.
        ApiGraph().signIn()
        var opened: String? = null
        val vm = rule.activity.vm<WarehousesViewModel>()
        rule.activity.setContent { AppTheme { WarehousesScreen({ opened = it }, {}, snackbar, vm) } }
        awaitText("Склад Гуанчжоу")
        rule.onNodeWithText("4").assertExists()
        // The meta line is formatted with client code 1001.
        rule.onNodeWithText(text(R.string.warehouses_hero_meta, "1001")).assertExists()

        rule.onAllNodesWithText(text(R.string.warehouses_copy_address))[0].performClick()
        // Only the last line of the copied text is compared.
        assertEquals("地址: 广东省广州市白云区石井街道庆丰路18号1001", clip().lines().last())
        // Waits for the copy confirmation on the snackbar state the test passed in.
        rule.waitUntil(10_000) { snackbar.currentSnackbarData?.visuals?.message == text(R.string.copied_to_clipboard) }

        rule.onNodeWithText("Склад Гуанчжоу").performClick()
        assertEquals("w1", opened)
    }

    @Test
    fun listFallsBackToItsCacheOfflineAndIgnoresTheFailedProfileCall() {
        // Keeps this graph's stub, so it can be stopped after the list has loaded.
        val stub = ApiGraph().apply { signIn() }.stub
        val vm = rule.activity.vm<WarehousesViewModel>()
        rule.activity.setContent { AppTheme { WarehousesScreen({}, {}, snackbar, vm) } }
        awaitText("Склад Гуанчжоу")
        val port = stub.port
        stub.stop()
        try {
            // load is called on the UI thread through the rule.
            rule.runOnUiThread { vm.load() }
            awaitText(text(R.string.offline_cached_banner))
            // With the profile call failing as well, the hero shows the no-code meta line in place
            // of the client code.
            rule.onNodeWithText(text(R.string.warehouses_hero_meta_nocode)).assertExists()
            // The cached warehouse row still shows.
            rule.onNodeWithText("Склад Гуанчжоу").assertExists()
        } finally {
            stub.start(port)
        }
    }

    @Test
    fun detailShowsPhotosAddressAndDialsAndCopiesThePhone() {
        ApiGraph().signIn()
        // The id extra is set on the activity's intent before the ViewModel is obtained, so the
        // detail screen shows w3.
        rule.activity.intent.putExtra("id", "w3")
        val vm = rule.activity.vm<WarehouseDetailViewModel>()
        rule.activity.setContent { AppTheme { WarehouseDetailScreen({}, snackbar, vm) } }
        awaitText("Ашхабад, ул. Туркменбаши, 54")
        rule.onNodeWithText("Мердан").assertExists()

        // Two photos: a row with counters; a tap opens the gallery.
        rule.onNodeWithText("2/2").assertExists()
        // Tapping a counter opens the gallery, and the close button returns to the detail.
        rule.onNodeWithText("1/2").performClick()
        rule.onNodeWithContentDescription(text(R.string.action_close)).performClick()

        rule.onNodeWithText("+993 12 45 67 89").performScrollTo().performClick()
        // Robolectric records the intent started by the phone tap as the next started activity.
        val dial = shadowOf(rule.activity).nextStartedActivity
        // Action and data are compared as one pair; the data is "tel:" followed by the number as
        // shown.
        assertEquals(Intent.ACTION_DIAL to "tel:+993 12 45 67 89", dial.action to dial.data.toString())
        rule.onNodeWithContentDescription(text(R.string.action_copy)).performClick()
        // The copy button puts the number, exactly as shown, on the clipboard.
        assertEquals("+993 12 45 67 89", clip())
    }
}
