/*
 * Tests the cargo list's filter tabs, search submission, paging, dropping of stale loads and
 * offline cache. Most tests build the screen through show, using the ViewModel from a signed-in
 * main activity. One test builds CargoListViewModel directly over a wrapped repository so it can
 * hold a page back. The items helper waits for Success data that is neither refreshing nor loading
 * more, so a test never reads a list in the middle of a load. Some steps tap Compose nodes, while
 * others call ViewModel methods directly to control the timing.
 */
package com.melsarel.cargo.presentation.cargos

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.activity.compose.setContent
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import com.melsarel.cargo.ApiGraph
import com.melsarel.cargo.ApiStandIn
import com.melsarel.cargo.R
import com.melsarel.cargo.awaitMain
import com.melsarel.cargo.core.events.CargoChanges
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.AppTheme
import com.melsarel.cargo.domain.model.ShipStatus
import com.melsarel.cargo.domain.repository.CargoRepository
import com.melsarel.cargo.presentation.signedInMain
import com.melsarel.cargo.vm
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class CargoListScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Resources of the current Robolectric application, used to build the same strings the screen
     * shows.
     */
    private val res get() = RuntimeEnvironment.getApplication().resources

    /**
     * Returns the ViewModel so a test can both drive it and read its state.
     */
    private fun show(): CargoListViewModel {
        val activity = signedInMain()
        val vm = activity.vm<CargoListViewModel>()
        activity.setContent { AppTheme { CargoListScreen(onCargoClick = {}, onOpenNotifications = {}, viewModel = vm) } }
        return vm
    }

    /**
     * An extension, so it also works on a ViewModel built without a screen; awaitMain hands back
     * non-null data, so .items reads the list of the accepted state.
     */
    private fun CargoListViewModel.items(until: (CargoListData) -> Boolean = { true }) = awaitMain {
        compose.waitForIdle()
        (state.value as? UiState.Success)?.data?.takeIf { !it.isRefreshing && !it.isLoadingMore && until(it) }
    }.items

    @Test
    fun filterTabAndSearchOnSubmit() {
        val vm = show()
        // Takes a Problem cargo's name from the first page, so the test can later check that the
        // filter and the search hide it.
        val problem = vm.items().first { it.status == ShipStatus.Problem }.name
        compose.onNodeWithText(problem).assertExists()

        // The status label can match several nodes, so the first is tapped.
        compose.onAllNodesWithText(res.getString(R.string.status_warehouse)).onFirst().performClick()
        // Waiting until every item is Warehouse tells the reloaded list apart from the previous
        // one.
        val shown = vm.items { d -> d.items.all { it.status == ShipStatus.Warehouse } }
        assertEquals(CargoFilter.Warehouse, vm.filter.value)
        compose.onNodeWithText(shown.first().name).assertExists()
        compose.onNodeWithText(problem).assertDoesNotExist()

        compose.onAllNodesWithText(res.getString(R.string.cargos_segment_all)).onFirst().performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Кроссовки")
        // Typing alone sends nothing; the keyboard's search key does.
        assertTrue(vm.items().size > 1)
        // Only the IME action submits the search; c02 is then the single result.
        compose.onNode(hasSetTextAction()).performImeAction()
        val found = vm.items { it.items.size == 1 }
        assertEquals("c02", found.single().id)
        compose.onNodeWithText(problem).assertDoesNotExist()
    }

    @Test
    fun aSearchRightAfterATabWritesNoErrorForTheCancelledLoad() {
        val vm = show()
        // Lets the Warehouse list load fully, so the following tab change starts a fresh load.
        vm.setFilter(CargoFilter.Warehouse)
        vm.items { d -> d.items.all { it.status == ShipStatus.Warehouse } }
        val seen = mutableListOf<UiState<CargoListData>>()
        // Collects every later state in the ViewModel's own scope; the collection is cancelled
        // together with the ViewModel.
        vm.viewModelScope.launch { vm.state.collect { seen += it } }
        // The tab change starts a load that the search submitted right after supersedes;
        // cancelling that load must not emit UiState.Error.
        vm.setFilter(CargoFilter.All)
        vm.setSearch("Кроссовки")
        vm.submitSearch()
        vm.items { it.items.size == 1 }
        assertEquals(emptyList<UiState<CargoListData>>(), seen.filterIsInstance<UiState.Error>())
    }

    @Test
    fun scrollingToTheEndLoadsTheSecondPage() {
        val vm = show()
        // The first page holds 20 items.
        assertEquals(20, vm.items().size)
        // Scrolling far down the list makes the screen request the next page.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(23)
        val all = vm.items { it.items.size > 20 }
        // 24 distinct ids means the second page added 4 without repeating the first, and
        // canLoadMore false means there is no third page.
        assertEquals(24, all.map { it.id }.distinct().size)
        assertTrue(!(vm.state.value as UiState.Success).data.canLoadMore)
    }

    @Test
    fun aTabChosenWhileTheNextPageLoadsDropsThatPage() {
        // Builds its own signed-in graph without an activity, so the repository can be wrapped.
        val graph = ApiGraph().apply { signIn() }
        val gate = CompletableDeferred<Unit>()
        var pageTwoDone = false
        // Delegates everything to the real repository except listCargos. There, page 2 is fetched
        // and then held behind gate, and the finally block flags the end of that call even when it
        // is cancelled while waiting.
        val cargos = object : CargoRepository by graph.cargos {
            override suspend fun listCargos(page: Int, search: String?, statuses: List<String>?) = try {
                graph.cargos.listCargos(page, search, statuses).also { if (page == 2) gate.await() }
            } finally {
                if (page == 2) pageTwoDone = true
            }
        }
        val vm = CargoListViewModel(cargos, graph.dashboard, CargoChanges())
        assertEquals(20, vm.items().size)
        // The tab is chosen while page 2 is still held, so page 2's result would arrive after the
        // Warehouse list is shown.
        vm.loadMore()
        vm.setFilter(CargoFilter.Warehouse)
        val shown = vm.items { d -> d.items.all { it.status == ShipStatus.Warehouse } }
        // Releases page 2 and waits until its call has ended, by returning or by cancellation.
        gate.complete(Unit)
        awaitMain { pageTwoDone.takeIf { it } }
        // The ids are unchanged, so the late page was not appended to the filtered list.
        assertEquals(shown.map { it.id }, vm.items().map { it.id })
    }

    @Test
    fun offlineShowsTheCachedFirstPageWithItsBanner() {
        val vm = show()
        val first = vm.items().first().name
        val banner = res.getString(R.string.offline_cached_banner)
        compose.onNodeWithText(banner).assertDoesNotExist()
        // Stops the shared stub so that requests fail, keeping its port to restart on it.
        val stub = ApiStandIn.stub
        val port = stub.port
        stub.stop()
        try {
            // With the server down, a pull refresh falls back to the cached first page, flagged
            // fromCache.
            vm.pullRefresh()
            vm.items { it.fromCache }
            compose.onNodeWithText(banner).assertExists()
            compose.onNodeWithText(first).assertExists()
        } finally {
            // Restarted in finally on the same port, so later tests reach the server again.
            stub.start(port)
        }
    }
}
