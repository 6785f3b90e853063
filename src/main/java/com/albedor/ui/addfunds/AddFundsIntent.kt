/*
 * Lists every action the add-funds flow can receive, from amount entry through wire instructions,
 * confirmation, error dismissal and back navigation.
 */
package com.albedor.ui.addfunds

sealed interface AddFundsIntent {
    /**
     * Carries an amount already in cents, unlike AmountChanged's String.
     */
    data class SetInitialAmount(val amountInCents: Long) : AddFundsIntent
    data class AmountChanged(val amount: String) : AddFundsIntent
    data object NextClicked : AddFundsIntent
    data object ViewWireInstructions : AddFundsIntent
    data object CloseWireInstructions : AddFundsIntent
    data object ConfirmContribution : AddFundsIntent
    data object DismissError : AddFundsIntent
    data object BackPressed : AddFundsIntent
}
