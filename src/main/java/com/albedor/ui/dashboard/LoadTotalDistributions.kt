/*
 * Fetches the total distributions as a Long; a failure is logged and returns 0L instead of
 * propagating.
 */
package com.albedor.ui.dashboard

import com.albedor.util.Logger

private suspend fun DashboardViewModel.loadTotalDistributions(): Long {
    return try {
        portfolioRepository.getTotalDistributions().toLong()
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get total distributions", e)
        0L
    }
}
