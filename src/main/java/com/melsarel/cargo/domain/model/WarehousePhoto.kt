/*
 * Pairs a warehouse photo's full-size URL with its thumbnail URL.
 */
package com.melsarel.cargo.domain.model

data class WarehousePhoto(
    val url: String,
    val thumbnailUrl: String,
)
