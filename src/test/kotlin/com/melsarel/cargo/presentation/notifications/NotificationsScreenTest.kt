/*
 * Opens NotificationsScreen from a signed-in main activity and checks the screen, the ViewModel
 * and the repository behind them. show sets vm and server, which unread and the tests read, so
 * show must run first. server comes from the application's Hilt entry point. Each test first
 * asserts the ViewModel's local state, then polls the repository with runBlocking inside awaitMain
 * until the change appears there too.
 */
package com.melsarel.cargo.presentation.notifications

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.melsarel.cargo.R
import com.melsarel.cargo.awaitMain
import com.melsarel.cargo.core.notifications.StatusPollingEntryPoint
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.domain.repository.NotificationRepository
import com.melsarel.cargo.presentation.signedInMain
import com.melsarel.cargo.presentation.text
import com.melsarel.cargo.vm
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set by onCargoClick to the id of the opened cargo.
     */
    private var opened: String? = null
    private lateinit var vm: NotificationsViewModel
    private lateinit var server: NotificationRepository

    private fun show() {
        val activity = signedInMain()
        vm = activity.vm()
        // The repository comes from the same application component, so server reads the state the
        // screen changes.
        server = EntryPoints.get(activity.application, StatusPollingEntryPoint::class.java).notificationRepository()
        activity.setContent {
            AppTheme { NotificationsScreen(onBack = {}, onCargoClick = { opened = it }, viewModel = vm) }
        }
        awaitMain { (vm.state.value as? UiState.Success)?.data }
    }

    /**
     * Ids of rows still marked unread in the current state; the cast fails if the state is not
     * Success.
     */
    private fun unread() = ((vm.state.value as UiState.Success).data).filter { it.unread }.map { it.id }

    @Test
    fun openingARowUnderTheCargosTabMarksItReadAndHandsOnItsCargo() {
        show()
        // Matches the tab label as part of its node text.
        compose.onNodeWithText(text(R.string.notifications_tab_cargos), substring = true).performClick()
        // Under this tab no row with that text exists.
        compose.onAllNodesWithText("График склада").assertCountEquals(0)
        compose.onNodeWithText(text(R.string.notifications_group_yesterday).uppercase()).assertExists()
        // Opening the row passes c01 to onCargoClick and marks n2 read locally.
        compose.onNodeWithText("Проблема с грузом").performClick()
        assertEquals("c01", opened)
        assertEquals(false, "n2" in unread())
        // Polls the repository until n2 is read there as well.
        awaitMain { runBlocking { server.listNotifications() }.first { it.id == "n2" }.takeUnless { it.unread } }
    }

    @Test
    fun markAllReadClearsEveryUnreadRowAndTheAction() {
        show()
        compose.onNodeWithText(text(R.string.notifications_mark_all_short)).performClick()
        // No unread rows remain, and the mark-all action disappears with them.
        assertEquals(emptyList<String>(), unread())
        compose.onAllNodesWithText(text(R.string.notifications_mark_all_short)).assertCountEquals(0)
        // Waits until the repository reports zero unread.
        awaitMain { runBlocking { server.unreadCount() }.takeIf { it == 0 } }
    }
}
