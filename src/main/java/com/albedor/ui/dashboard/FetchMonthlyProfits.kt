package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthProfitDto
import com.albedor.util.Logger

internal suspend fun fetchMonthlyProfits(model: DashboardViewModel): List<MonthProfitDto> {
    // "D" is passed as given; failures are logged and give an empty list.
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    return try {
        model.portfolioRepository.getMonthProfits("D")
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get monthly profits", e)
        emptyList()
    }
}
