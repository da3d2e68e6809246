package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.ClientProfile
import com.melsarel.cargo.domain.model.ProfileUpdate

/**
 * Profil verisi sınırı.
 */
interface ProfileRepository {
    /** Profil bilgisi. */
    suspend fun getMyProfile(): ClientProfile

    /** Profili günceller ve güncel profili döndürür. */
    suspend fun updateProfile(update: ProfileUpdate): ClientProfile
}
