/*
 * One-shot signals from the add-funds flow to its screen; sealed, so a when over them can cover
 * every case.
 */
package com.albedor.ui.addfunds

sealed class AddFundsEvent {
    data object TriggerHapticFeedback : AddFundsEvent()
    data object ShowConfirmationDialog : AddFundsEvent()
    /**
     * Amount is a whole Long.
     */
    data class NavigateToProgress(val amount: Long) : AddFundsEvent()
    data class NavigateToSuccess(val amount: Long) : AddFundsEvent()
    data class ShowError(val message: String) : AddFundsEvent()
    data object NavigateBack : AddFundsEvent()
}
