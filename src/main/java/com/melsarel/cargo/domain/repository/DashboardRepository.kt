/*
 * Declares one suspending call that returns the client dashboard.
 */
package com.melsarel.cargo.domain.repository

import com.melsarel.cargo.domain.model.ClientDashboard

/**
 * Müşteri paneli verisi.
 */
interface DashboardRepository {
    /**
     * Returns ClientDashboard directly, with no wrapper carrying a fromCache flag.
     */
    suspend fun getClientDashboard(): ClientDashboard
}
