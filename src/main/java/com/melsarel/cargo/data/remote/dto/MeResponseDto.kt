/*
 * Response wrapper whose only content is one required user object.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeResponseDto(
    val user: UserDto,
)
