/*
 * Fetches contribution entries from the portfolio repository for the dashboard, logging any thrown
 * exception and returning an empty list in its place.
 */
package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthProfitDto
import com.albedor.util.Logger

internal suspend fun fetchContributions(model: DashboardViewModel): List<MonthProfitDto> {
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    return try {
        model.portfolioRepository.getContributions()
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get contributions", e)
        emptyList()
    }
}
