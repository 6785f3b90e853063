package com.albedor.ui.dashboard

import com.albedor.data.dto.MonthProfitDto
import com.albedor.util.Logger
import kotlinx.coroutines.CancellationException

internal suspend fun fetchMonthlyProfits(model: DashboardViewModel): List<MonthProfitDto> {
    // "D" is passed as given; failures are logged and give an empty list, while a cancellation
    // goes on to the caller.
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    return try {
        model.portfolioRepository.getMonthProfits("D")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get monthly profits", e)
        emptyList()
    }
}
