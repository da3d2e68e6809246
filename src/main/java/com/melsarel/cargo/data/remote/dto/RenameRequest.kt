/*
 * Request body holding a single name, serialized through a Moshi-generated adapter.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenameRequest(
    val name: String,
)
