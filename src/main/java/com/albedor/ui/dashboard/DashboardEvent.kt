/*
 * Lists the one-off actions the dashboard can emit: navigation requests, some carrying an amount,
 * plus errors, toasts, charts, sheets, haptics and theme cycling. Because the class is sealed, a
 * when over it can cover every subclass without an else branch.
 */
package com.albedor.ui.dashboard

sealed class DashboardEvent {
    data object NavigateToLogin : DashboardEvent()
    data object NavigateToAddFunds : DashboardEvent()
    data object NavigateToContributionFlow : DashboardEvent()
    data class NavigateToContributionFlowWithAmount(val amount: Double) : DashboardEvent()
    data class NavigateToCalculatorWithAmount(val suggestedContribution: Double) : DashboardEvent()
    data object NavigateToCalculator : DashboardEvent()
    data class ShowError(val message: String) : DashboardEvent()
    data object ShowDistributionChart : DashboardEvent()
    data object ShowAccountPicker : DashboardEvent()
    data object ShowBalanceChart : DashboardEvent()
    data object ShowReferralBottomSheet : DashboardEvent()
    data object TriggerHapticFeedback : DashboardEvent()
    data object CycleTheme : DashboardEvent()
    /**
     * isEasterEgg defaults to false, so ShowToast(msg) and ShowToast(msg, false) compare equal.
     */
    data class ShowToast(val message: String, val isEasterEgg: Boolean = false) : DashboardEvent()
}
