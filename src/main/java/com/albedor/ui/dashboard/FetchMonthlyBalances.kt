/*
 * Fetches month balance entries from the portfolio repository; a thrown exception is logged under
 * the DashboardViewModel tag and replaced by an empty list.
 */
package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthBalanceDto
import com.albedor.util.Logger

internal suspend fun fetchMonthlyBalances(model: DashboardViewModel): List<MonthBalanceDto> {
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    return try {
        model.portfolioRepository.getMonthBalances()
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get monthly balances", e)
        emptyList()
    }
}
