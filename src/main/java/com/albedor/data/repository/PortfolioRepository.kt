/*
 * Thin suspend wrapper over ServerApi for portfolio figures: each method makes one API call and
 * returns only the response's data field, passing a fixed type code where the endpoint needs one.
 */
package com.albedor.data.repository

import com.albedor.data.api.ServerApi
import com.albedor.data.dto.AnnouncementDto
import com.albedor.data.dto.MonthBalanceDto
import com.albedor.data.dto.MonthProfitDto

/**
 * Repository for portfolio data operations
 */
class PortfolioRepository(
    private val api: ServerApi
) {
    suspend fun getCurrentBalance(): Long {
        return api.getCurrentBalance().data
    }

    suspend fun getTotalDistributions(): Long {
        return api.getActivitySum("D").data
    }

    suspend fun getMonthBalances(): List<MonthBalanceDto> {
        return api.getMonthBalances().data
    }

    /**
     * Defaults to the same "D" code that getTotalDistributions sums; getContributions and
     * getWithdrawals are this call with "C" and "W" fixed.
     */
    suspend fun getMonthProfits(type: String = "D"): List<MonthProfitDto> {
        return api.getMonthProfits(type).data
    }

    suspend fun getContributions(): List<MonthProfitDto> {
        return api.getMonthProfits("C").data
    }

    suspend fun getWithdrawals(): List<MonthProfitDto> {
        return api.getMonthProfits("W").data
    }

    suspend fun getAnnouncements(limit: Int = 5): List<AnnouncementDto> {
        return api.getAnnouncements(limit).data
    }
}
