/*
 * Pairs a CargoSummary with extra detail fields, mostly nullable; only the photo URL list is never
 * null.
 */
package com.melsarel.cargo.domain.model

data class CargoDetail(
    val summary: CargoSummary,
    val description: String?,
    val comment: String?,
    val itemType: String?,
    val placeCount: Int?,
    val photoUrls: List<String>,
    val receiverCity: String?,
    val shipmentNumber: String?,
)
