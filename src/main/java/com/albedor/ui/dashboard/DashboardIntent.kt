package com.albedor.ui.dashboard

import com.albedor.util.NudgeType

/**
 * User actions the dashboard sends to DashboardViewModel.
 */
sealed interface DashboardIntent {
    data object LoadData : DashboardIntent
    data object Refresh : DashboardIntent
    data object ToggleDailyEarnings : DashboardIntent
    /**
     * isBalanceTap also counts the copy toward the balance tap counter; the dashboard's cards
     * leave it false.
     */
    data class CopyToClipboard(val text: String, val isBalanceTap: Boolean = false) : DashboardIntent
    data class SelectAccount(val accountId: Int) : DashboardIntent
    data object ShowAccountPicker : DashboardIntent
    data object AddFundsClicked : DashboardIntent
    data object BalanceChartClicked : DashboardIntent
    data object DistributionChartClicked : DashboardIntent
    data object LogoutClicked : DashboardIntent
    data class DismissNudge(val type: NudgeType) : DashboardIntent
    data object BoostIncomeNudgeTapped : DashboardIntent
    data object ReferralNudgeTapped : DashboardIntent
    data object ProjectionNudgeTapped : DashboardIntent
    data object BalanceTapped : DashboardIntent
}
