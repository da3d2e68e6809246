package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.CargoDetail

/**
 * Bir koli detayının sonucu. [fromCache] = true ise yerel önbellekten döndü.
 */
data class CargoDetailResult(
    val detail: CargoDetail,
    val fromCache: Boolean = false
)
