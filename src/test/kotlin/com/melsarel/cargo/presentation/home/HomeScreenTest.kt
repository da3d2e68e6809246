/*
 * Renders HomeScreen with the ViewModel from a signed-in main activity. Each navigation callback
 * is recorded in opened as "kind:id", so one list comparison checks both the targets and their
 * order. showHome returns the dashboard data once the state is Success, so assertions take names
 * and counts from the loaded data instead of fixed text. The second test makes the dashboard
 * endpoint fail and checks the screen that is then built from the first cargo page.
 */
package com.melsarel.cargo.presentation.home

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.melsarel.cargo.ApiStandIn
import com.melsarel.cargo.R
import com.melsarel.cargo.awaitMain
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.presentation.signedInMain
import com.melsarel.cargo.presentation.text
import com.melsarel.cargo.vm
import com.melsarel.cargo.domain.model.ShipStatus
import com.melsarel.cargo.stub.api.ApiStub
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Filled by the onCargoClick and onOpenShipment callbacks in click order.
     */
    private val opened = mutableListOf<String>()

    private fun showHome(): HomeData {
        val activity = signedInMain()
        val vm = activity.vm<HomeViewModel>()
        activity.setContent {
            AppTheme {
                HomeScreen(
                    onCargoClick = { opened += "cargo:$it" },
                    onOpenNotifications = {},
                    onOpenShipment = { opened += "shipment:$it" },
                    onOpenSearch = {},
                    viewModel = vm,
                )
            }
        }
        // Waits for Success before returning, so tests read loaded data.
        return awaitMain { (vm.state.value as? UiState.Success)?.data }
    }

    @Test
    fun dashboardShowsItsPartsAndATileFiltersTheList() {
        val data = showHome()
        // The number is matched as part of the node's text, which can hold more than the formatted
        // number.
        compose.onNodeWithText(text(R.string.shipment_number, "SH-0412"), substring = true).performClick()
        // getValue fails if the dashboard has no Problem bucket; its count picks the plural form
        // of the problem row.
        val problems = data.buckets.getValue(ShipStatus.Problem)
        compose.onNodeWithText(plural(R.plurals.home_problem_row, problems)).assertExists()
        compose.onNodeWithText(text(R.string.home_active_cargos).uppercase()).assertExists()
        fun name(id: String) = data.active.first { it.id == id }.name
        compose.onNodeWithText(name("c01")).assertExists()

        // Accepted is no filter; Enroute is, and its rows stay while the problem cargo goes.
        compose.onAllNodes(hasText(text(R.string.status_received)) and hasClickAction()).assertCountEquals(0)
        // The first clickable node with the Enroute label is taken as its filter tile.
        compose.onAllNodes(hasText(text(R.string.status_enroute)) and hasClickAction())[0].performClick()
        // Choosing the filter shows its label as an upper-case header.
        compose.onNodeWithText(text(R.string.status_enroute).uppercase()).assertExists()
        compose.onAllNodesWithText(name("c01")).assertCountEquals(0)
        // The tap on c04 is recorded after the earlier shipment tap.
        compose.onNodeWithText(name("c04")).performScrollTo().performClick()
        assertEquals(listOf("shipment:SH-0412", "cargo:c04"), opened)
    }

    @Test
    fun refusedDashboardFallsBackToTheFirstCargoPage() {
        // Reads the private server field of ApiStub by reflection, so the test can add a route to
        // the running server.
        val server = ApiStub::class.java.getDeclaredField("server")
            .apply { isAccessible = true }.get(ApiStandIn.stub) as HttpServer
        // The handler answers 503 with a length of -1, meaning no body, so every dashboard request
        // fails.
        server.createContext("/api/v1/client/dashboard") { ex -> ex.sendResponseHeaders(503, -1); ex.close() }
        try {
            val data = showHome()
            // With no dashboard there is no nearest shipment, and the active list holds the 3
            // items taken from the first cargo page.
            assertEquals(null, data.nearestShipment)
            assertEquals(3, data.active.size)
            compose.onAllNodesWithText(text(R.string.home_nearest_title).uppercase()).assertCountEquals(0)
            compose.onNodeWithText(data.active.first().name).performScrollTo().assertExists()
        } finally {
            // Removed in finally, so later tests get the normal dashboard response again.
            server.removeContext("/api/v1/client/dashboard")
        }
    }

    /**
     * n is passed both as the quantity and as the format argument.
     */
    private fun plural(id: Int, n: Int) = RuntimeEnvironment.getApplication().resources.getQuantityString(id, n, n)
}
