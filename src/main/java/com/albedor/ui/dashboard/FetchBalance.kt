/*
 * Reads the current balance from the portfolio repository; a thrown exception is logged and zero
 * is returned instead.
 */
package com.albedor.ui.dashboard

import com.albedor.util.Logger

internal suspend fun fetchBalance(model: DashboardViewModel): Long {
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    return try {
        model.portfolioRepository.getCurrentBalance()
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get balance", e)
        0L
    }
}
