/*
 * Opens ShipmentScreen for a shipment number passed to signedInMain and records each navigation
 * callback in opened as "kind:id". One test checks the ETA, the amount to pay, the waybill row and
 * the cargo rows against the loaded Success data. It formats values with the app's own
 * formatEtaDate and waybillMoney, so the expected text matches the screen. The other test checks
 * that an unknown number ends in UiState.Empty.
 */
package com.melsarel.cargo.presentation.shipment

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.melsarel.cargo.R
import com.melsarel.cargo.awaitMain
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.core.utils.formatEtaDate
import com.melsarel.cargo.presentation.signedInMain
import com.melsarel.cargo.presentation.text
import com.melsarel.cargo.presentation.waybills.waybillMoney
import com.melsarel.cargo.vm
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShipmentScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val opened = mutableListOf<String>()

    /**
     * Returns the ViewModel without waiting, so each test chooses the state it waits for.
     */
    private fun show(number: String): ShipmentViewModel {
        val activity = signedInMain(number = number)
        val vm = activity.vm<ShipmentViewModel>()
        activity.setContent {
            AppTheme {
                ShipmentScreen(
                    onBack = {},
                    onOpenCargo = { opened += "cargo:$it" },
                    onOpenWaybill = { opened += "waybill:$it" },
                    model = vm,
                )
            }
        }
        return vm
    }

    @Test
    fun shipmentByNumberShowsEtaSumsWaybillAndCargos() {
        val vm = show("SH-0412")
        val data = awaitMain { (vm.state.value as? UiState.Success)?.data }
        // Sorting makes the check independent of the order the cargos arrive in.
        assertEquals(listOf("c01", "c04", "c05"), data.cargos.map { it.id }.sorted())
        compose.onNodeWithText(text(R.string.shipment_number, "SH-0412")).assertExists()
        compose.onNodeWithText(data.etaDate.formatEtaDate()).assertExists()
        // The amount can match several nodes, so the first is checked.
        compose.onAllNodesWithText(waybillMoney(data.toPay, data.currency))[0].assertExists()
        // The waybill tap records wb3, and the c05 row tap follows, in that order.
        compose.onNodeWithText("WB-0412-1001").performScrollTo().performClick()
        compose.onNodeWithText(data.cargos.first { it.id == "c05" }.name).performScrollTo().performClick()
        assertEquals(listOf("waybill:wb3", "cargo:c05"), opened)
    }

    @Test
    fun unknownNumberEndsEmptyAfterTheListScan() {
        val vm = show("SH-9999")
        // Waits for UiState.Empty, the end state for an unknown number, rather than Success.
        awaitMain { vm.state.value.takeIf { it == UiState.Empty } }
        compose.onNodeWithText(text(R.string.shipment_empty)).assertExists()
    }
}
