/*
 * Four fixed failure kinds for the add-funds progress flow, so a when over them needs no else
 * branch.
 */
package com.albedor.ui.addfunds.progress

sealed interface AddFundsProgressError {
    data object WireInstructionsError : AddFundsProgressError
    data object FundManagerError : AddFundsProgressError
    data object DocuSignError : AddFundsProgressError
    data object NetworkError : AddFundsProgressError
}
