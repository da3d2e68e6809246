/*
 * Renders CargoDetailScreen under Robolectric with the ViewModel taken from a signed-in main
 * activity, then checks both the nodes on screen and the ViewModel's state. Each test calls show
 * first, which sets the shared vm field that detail and snackbarText read later. Calling either
 * helper before show fails, because vm is lateinit. Both helpers let Compose idle before reading,
 * so a test can wait for a ViewModel change, such as a new name or status, before it asserts on
 * the screen. The test owns the snackbar host state and passes it into the screen, so messages are
 * read from it directly.
 */
package com.melsarel.cargo.presentation.cargo_detail

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.test.hasSetTextAction
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.melsarel.cargo.R
import com.melsarel.cargo.awaitMain
import com.melsarel.cargo.core.ui.components.ClipboardOffer
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.domain.model.CargoDetail
import com.melsarel.cargo.domain.model.ShipStatus
import com.melsarel.cargo.presentation.signedInMain
import com.melsarel.cargo.vm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CargoDetailScreenTest {
    /**
     * An empty rule launches no activity: signedInMain supplies it and setContent fills it, so the
     * rule only provides idling and node lookups.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each read returns the application of the Robolectric environment of the running
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Handed to the screen in show; snackbarText reads the message currently shown on it.
     */
    private val snackbar = SnackbarHostState()
    /**
     * Assigned only in show, so every helper or step that touches vm needs show to have run first.
     */
    private lateinit var vm: CargoDetailViewModel

    /** Shows the detail of seeded cargo [id] (c02 has arrived and has two photos). */
    private fun show(id: String = "c02"): CargoDetail {
        // signedInMain receives the cargo id, and the screen gets the ViewModel from that same
        // activity, so direct calls on vm and taps on the screen act on one state.
        val activity = signedInMain(id)
        vm = activity.vm()
        activity.setContent { AppTheme { CargoDetailScreen(onBack = {}, snackbarHostState = snackbar, viewModel = vm) } }
        // Returns only once the state is Success, so callers always get loaded data.
        return detail()
    }

    /**
     * The lambda yields null while the state is not Success or while until rejects the data, so
     * awaitMain gets a value only once both hold; the default until accepts any loaded data.
     */
    private fun detail(until: (CargoDetail) -> Boolean = { true }) = awaitMain {
        compose.waitForIdle()
        (vm.state.value as? UiState.Success)?.data?.takeIf(until)
    }

    /**
     * Idling first lets a pending snackbar post reach the host state; the result is null while no
     * snackbar is shown.
     */
    private fun snackbarText() = awaitMain { compose.waitForIdle(); snackbar.currentSnackbarData?.visuals?.message }

    /**
     * Formats a string resource with the given arguments, so expectations use the same localized
     * text the screen shows.
     */
    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)

    @Test
    fun showsTheSeededCargoAndOpensTheGallery() {
        // Per show's doc, c02 is seeded with two photos, which the size check confirms.
        val d = show()
        assertEquals(2, d.photoUrls.size)
        compose.onNodeWithText("Кроссовки").assertExists()
        // The section header is matched in upper case, which is how the screen renders it.
        compose.onNodeWithText(text(R.string.cargo_section_weight_cost).uppercase()).assertExists()
        // No close button exists before the tap, showing that the gallery is not open yet; it
        // appears after the photo label is tapped.
        compose.onNodeWithContentDescription(text(R.string.action_close)).assertDoesNotExist()
        compose.onNodeWithText("封面").performClick()
        compose.onNodeWithContentDescription(text(R.string.action_close)).assertExists()
    }

    @Test
    fun renameSendsTheTrimmedNameAndRejectsAnEmptyOne() {
        show()
        // Opens the rename dialog; the scroll is needed because the action can lie outside the
        // visible area.
        compose.onNodeWithText(text(R.string.cargo_action_edit)).performScrollTo().performClick()
        // Blank input goes straight to the ViewModel, and the dialog shows the required-name error
        // instead of sending it.
        vm.submitRename("   ")
        compose.onNodeWithText(text(R.string.cargo_rename_required)).assertExists()

        // onNode needs exactly one match, so the dialog's field is the only node with a set-text
        // action.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("  Кеды  ")
        compose.onNodeWithText(text(R.string.action_save)).performClick()
        // Waits for reloaded data whose name has no surrounding spaces, showing the input was
        // trimmed before it was sent.
        detail { it.summary.name == "Кеды" }
        compose.waitForIdle()
        assertEquals(false, vm.renameDialog.value.visible)
        compose.onNodeWithText("Кеды").assertExists()
    }

    @Test
    fun confirmReceivedOnlyWhenArrivedAndBehindItsDialog() {
        show()
        val received = text(R.string.cargo_action_received)
        // c02 has arrived, so the action exists; the click opens a confirmation dialog instead of
        // acting at once.
        compose.onNodeWithText(received).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.cargo_received_confirm_title)).assertExists()
        compose.onNodeWithText(text(R.string.action_confirm)).performClick()
        // After confirming, waits for status Accepted before checking the snackbar and the
        // action's removal.
        detail { it.summary.status == ShipStatus.Accepted }
        assertEquals(text(R.string.cargo_received_done), snackbarText())
        compose.onNodeWithText(received).assertDoesNotExist()
    }

    @Test
    fun notArrivedCargoHasNoReceivedActionAndTheServerRefusalIsMapped() {
        show("c04")
        // Brings the action area into view before checking that the received action is absent.
        compose.onNodeWithText(text(R.string.cargo_action_edit)).performScrollTo()
        compose.onNodeWithText(text(R.string.cargo_action_received)).assertDoesNotExist()
        // Calling the ViewModel directly gets past the hidden button; the server's refusal reaches
        // the user as the not-arrived message.
        vm.confirmReceived()
        assertEquals(text(R.string.cargo_received_not_arrived), snackbarText())
    }

    @Test
    fun copyPutsTheTrackingCodeOnTheClipboardAndMarksItHandled() {
        // c02 has a tracking code; the !! fails the test if it does not.
        val code = show().summary.expressCode!!
        // The formatted code can match several nodes, so the first is tapped.
        compose.onAllNodesWithText(text(R.string.cargo_express_number, code)).onFirst().performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals(code, clip?.getItemAt(0)?.text?.toString())
        // After the copy, ClipboardOffer.candidate returns null for this code, which the test
        // takes as the code being marked handled.
        assertNull(ClipboardOffer.candidate(code))
        assertEquals(text(R.string.copied_to_clipboard), snackbarText())
    }
}
