package com.albedor.ui.addfunds.success

/**
 * User intents for the add-funds success sheet.
 */
sealed interface AddFundsSuccessIntent {
    data object ViewWireInstructions : AddFundsSuccessIntent
    data object CloseWireInstructions : AddFundsSuccessIntent
    data object DoneClicked : AddFundsSuccessIntent
}
