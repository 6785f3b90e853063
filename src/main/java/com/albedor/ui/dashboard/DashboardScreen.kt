/*
 * Holds, as one immutable value, what a dashboard shows: balance and distribution totals, latest
 * contribution and withdrawal, monthly series, accounts, card flags and messages, announcements
 * and a tap counter; every field has a default, so a no-argument call gives an empty state.
 */
package com.albedor.ui.dashboard

import com.albedor.data.dto.AnnouncementDto

/**
 * Being a data class, new states come from copy() with changed fields, and equality compares every
 * field. Only lastContribution and lastWithdrawal are nullable, so for them null stays distinct
 * from an amount of 0.
 */
data class DashboardScreen(
    val currentBalance: Long = 0,
    val totalDistributions: Long = 0,
    val ytdDistributions: Long = 0,
    val lastYearDistributions: Long = 0,
    val lastDistribution: Long = 0,
    val lastDistributionDate: String = "",
    val lastContribution: Long? = null,
    val lastContributionDate: String = "",
    val lastWithdrawal: Long? = null,
    val lastWithdrawalDate: String = "",
    val memberSince: String = "",
    val monthlyBalances: List<MonthBalance> = emptyList(),
    val monthlyDistributions: List<MonthBalance> = emptyList(),
    val recentBalances: List<MonthBalance> = emptyList(),
    val recentDistributions: List<MonthBalance> = emptyList(),
    val accounts: List<Account> = emptyList(),
    val selectedAccount: Account? = null,
    val isLoading: Boolean = false,
    val hasLoadedData: Boolean = false,
    val showDailyEarnings: Boolean = false,
    val shouldShowBoostIncomeCard: Boolean = false,
    val shouldShowReferralCard: Boolean = false,
    val shouldShowProjectionCard: Boolean = false,
    val boostIncomeMessage: String = "",
    val referralMessage: String = "",
    val projectionMessage: String = "",
    val announcements: List<AnnouncementDto> = emptyList(),
    val easterEggTapCount: Int = 0,
    val easterEggActivated: Boolean = false,
    val currentYear: Int = 0,
    val previousYear: Int = 0
)
