/*
 * Closed set of add-funds failure kinds; each is a stateless singleton, so a when over them needs
 * no else branch.
 */
package com.albedor.ui.addfunds

sealed interface AddFundsError {
    data object NetworkError : AddFundsError
    data object InvalidAmount : AddFundsError
    data object SubmissionError : AddFundsError
    data object DocuSignError : AddFundsError
    data object WireInstructionsError : AddFundsError
    data object FundManagerNotificationError : AddFundsError
}
