/*
 * Describes one journey stage with its optional planned and reached times.
 */
package com.melsarel.cargo.domain.model

import java.time.Instant

data class RouteStageInfo(
    val code: String,
    val name: String,
    val plannedAt: Instant?,
    val reachedAt: Instant?,
    val isCurrent: Boolean,
)
