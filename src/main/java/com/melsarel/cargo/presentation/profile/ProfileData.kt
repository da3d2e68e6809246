/*
 * Groups a client profile with its cargo counts and total weight in kilograms.
 */
package com.melsarel.cargo.presentation.profile

import com.melsarel.cargo.domain.model.ClientProfile

data class ProfileData(
    val profile: ClientProfile,
    val totalCargos: Int,
    val activeCargos: Int,
    val doneCargos: Int,
    val totalWeightKg: Double,
)
