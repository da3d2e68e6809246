/*
 * Carries one client expense record parsed from JSON.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * A missing or null category, amount or currency makes Moshi parsing fail, since these have no
 * default.
 */
@JsonClass(generateAdapter = true)
data class ClientExpenseDto(
    val category: String,
    val description: String? = null,
    val quantity: Double? = null,
    val amount: Double,
    val currency: String,
    val expense_date: String? = null
)
