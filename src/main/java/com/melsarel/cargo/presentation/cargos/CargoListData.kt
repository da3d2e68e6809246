/*
 * Holds a list of cargo summaries with its total count and its paging and refresh flags; fromCache
 * defaults to false.
 */
package com.melsarel.cargo.presentation.cargos

import com.melsarel.cargo.domain.model.CargoSummary

data class CargoListData(
    val items: List<CargoSummary>,
    val totalCount: Int,
    val canLoadMore: Boolean,
    val isLoadingMore: Boolean,
    val isRefreshing: Boolean,
    val fromCache: Boolean = false
)
