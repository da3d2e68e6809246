package com.melsarel.cargo.presentation.cargos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsarel.cargo.core.events.CargoChanges
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.utils.ErrorMapper
import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.StatusMapper
import com.melsarel.cargo.domain.repository.CargoRepository
import com.melsarel.cargo.domain.repository.DashboardRepository
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CargoListViewModel @Inject constructor(
    private val cargoRepository: CargoRepository,
    private val dashboardRepository: DashboardRepository,
    cargoChanges: CargoChanges,
) : ViewModel() {

    private val _state = MutableStateFlow<UiState<CargoListData>>(UiState.Loading)
    val state: StateFlow<UiState<CargoListData>> = _state.asStateFlow()

    private val _filter = MutableStateFlow<CargoFilter>(CargoFilter.All)
    val filter: StateFlow<CargoFilter> = _filter.asStateFlow()

    private val _search = MutableStateFlow("")
    val search: StateFlow<String> = _search.asStateFlow()

    /**
     * Null until the first dashboard call succeeds.
     */
    private val _counts = MutableStateFlow<CargoCounts?>(null)
    /** Per-bucket and total cargo counts from the client dashboard, independent of the loaded page. */
    val counts: StateFlow<CargoCounts?> = _counts.asStateFlow()

    private var currentPage = 1
    private var canLoadMore = true
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    init {
        refresh()
        loadCounts()
        // Any cargo change elsewhere reloads the counts and page 1.
        viewModelScope.launch {
            cargoChanges.changes.collect {
                pullRefresh()
            }
        }
    }

    fun setFilter(f: CargoFilter) {
        // Re-selecting the same filter does not reload.
        if (_filter.value == f) return
        _filter.value = f
        refresh()
    }

    /** Updates the live search box (no network). The actual request runs on [submitSearch]. */
    fun setSearch(q: String) {
        _search.value = q
    }

    /** Reloads page 1 with the current search text. */
    fun submitSearch() = refresh()

    private fun loadCounts() {
        viewModelScope.launch {
            runCatching { dashboardRepository.getClientDashboard() }
                .onSuccess { dash ->
                    _counts.value = CargoCounts(dash.totalCount, dash.buckets, dash.totalWeightKg)
                }
            // On failure _counts is left unchanged.
        }
    }

    /** Reloads page 1 with the current search text and status filter. */
    fun refresh() {
        currentPage = 1
        canLoadMore = true
        // Cancelling the previous load, and a next page still loading, keeps a slower, older
        // response from overwriting the result for the newest search or filter.
        refreshJob?.cancel()
        loadMoreJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Already-loaded data stays on screen with isRefreshing set; only a first load, or one
            // after an error or empty state, shows the full Loading state.
            val prev = (_state.value as? UiState.Success)?.data
            _state.update {
                if (prev != null) UiState.Success(prev.copy(isRefreshing = true)) else UiState.Loading
            }
            runCatching {
                cargoRepository.listCargos(
                    page = currentPage,
                    search = _search.value.trim().takeIf { it.isNotBlank() },
                    statuses = _filter.value.statusesParam(),
                )
            }.onSuccess { page ->
                canLoadMore = page.nextPage != null
                // currentPage holds the next page to request; when nextPage is null it stays put
                // and canLoadMore = false blocks further requests.
                page.nextPage?.let { currentPage = it }
                // Items are also filtered here by the filter's single status, so a page can come
                // back shorter than the server sent, or empty while more pages remain, which shows
                // as Success with no rows.
                val filtered = applyFilter(page.items, _filter.value)
                _state.update {
                    // Page 1 empty with no further pages is shown as the empty state.
                    if (filtered.isEmpty() && !canLoadMore) UiState.Empty
                    else UiState.Success(
                        CargoListData(
                            filtered,
                            page.totalCount,
                            canLoadMore,
                            isLoadingMore = false,
                            isRefreshing = false,
                            fromCache = page.fromCache,
                        ),
                    )
                }
            }.onFailure { e ->
                // A load cancelled by a newer one writes nothing.
                if (e is CancellationException) throw e
                _state.update { ErrorMapper.toUiState(e) }
            }
        }
    }

    /** Pull-to-refresh / external changes: reload the status counts and page 1. */
    fun pullRefresh() {
        loadCounts()
        refresh()
    }

    /** Loads the next page and appends it to the current list. */
    fun loadMore() {
        // Does nothing unless a list is showing, more pages exist and no page load is already
        // running.
        val current = (_state.value as? UiState.Success)?.data ?: return
        if (!current.canLoadMore || current.isLoadingMore) return
        loadMoreJob = viewModelScope.launch {
            // The new page is appended to this captured snapshot, not to whatever state is current
            // when the response arrives.
            _state.update { UiState.Success(current.copy(isLoadingMore = true)) }
            runCatching {
                cargoRepository.listCargos(
                    page = currentPage,
                    search = _search.value.trim().takeIf { it.isNotBlank() },
                    statuses = _filter.value.statusesParam(),
                )
            }.onSuccess { page ->
                canLoadMore = page.nextPage != null
                page.nextPage?.let { currentPage = it }
                val filtered = applyFilter(page.items, _filter.value)
                _state.update {
                    UiState.Success(
                        current.copy(
                            items = current.items + filtered,
                            canLoadMore = canLoadMore,
                            isLoadingMore = false,
                        ),
                    )
                }
            }.onFailure {
                if (it is CancellationException) throw it
                // Loaded rows are kept, but paging stops, so scrolling to the end does not retry.
                _state.update { UiState.Success(current.copy(canLoadMore = false, isLoadingMore = false)) }
            }
        }
    }

    private fun applyFilter(items: List<CargoSummary>, filter: CargoFilter): List<CargoSummary> {
        val target = filter.status ?: return items
        return items.filter { it.status == target }
    }
}

/**
 * Null when the filter has no status, so no status restriction is sent.
 */
private fun CargoFilter.statusesParam(): List<String>? =
    status?.let { StatusMapper.backendStatuses(it) }
