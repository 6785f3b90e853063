/*
 * Actions sent into the add-funds progress flow, each a stateless singleton that handlers can
 * match exhaustively.
 */
package com.albedor.ui.addfunds.progress

sealed interface AddFundsProgressIntent {
    data object StartProcess : AddFundsProgressIntent

    data object RetryClicked : AddFundsProgressIntent

    data object CancelClicked : AddFundsProgressIntent

    data object ViewErrorDetails : AddFundsProgressIntent

    data object ShareError : AddFundsProgressIntent
}
