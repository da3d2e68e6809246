package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.CargoSummary

/**
 * Bir sayfalık koli listesinin sonucu. [nextPage] null ise son sayfa.
 * [fromCache] = true ise liste yerel önbellekten geldi.
 */
data class CargoPage(
    val items: List<CargoSummary>,
    val nextPage: Int?,
    val totalCount: Int,
    val fromCache: Boolean = false
)
