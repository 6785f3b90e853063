/*
 * Fetches withdrawals from the portfolio repository; an exception is logged and yields an empty
 * list, which looks the same as having no withdrawals.
 */
package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthProfitDto
import com.albedor.util.Logger

private suspend fun DashboardViewModel.loadWithdrawals(): List<MonthProfitDto> {
    return try {
        portfolioRepository.getWithdrawals()
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get withdrawals", e)
        emptyList()
    }
}
