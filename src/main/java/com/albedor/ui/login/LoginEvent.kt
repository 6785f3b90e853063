/*
 * Defines the one-shot events the login screen's view model sends for the UI to act on: navigation
 * targets, dialogs and messages. Some variants carry the data their dialog displays, such as
 * attempt counts or account status.
 */
package com.albedor.ui.login

import com.albedor.data.dto.AccountStatusData

sealed class LoginEvent {
    data object NavigateToPinSetup : LoginEvent()
    data object NavigateToSmsVerification : LoginEvent()
    data object NavigateToDashboard : LoginEvent()
    data object NavigateToForgotPassword : LoginEvent()
    data object ShowRateLimitDialog : LoginEvent()
    data class ShowWarningDialog(
        val attemptCount: Int,
        val isStrongWarning: Boolean
    ) : LoginEvent()
    data class ShowAccountLockedDialog(
        val statusData: AccountStatusData
    ) : LoginEvent()
    data object ShowCallbackRequestSuccess : LoginEvent()
    data object ShowPasswordResetLinkSent : LoginEvent()
    data class ShowError(val message: String) : LoginEvent()
    data object ShowTermsDialog : LoginEvent()
    data object ShowPasswordSetupDialog : LoginEvent()

    // Checking status events
    data object ShowCheckingStatus : LoginEvent()
    /**
     * Counterpart to ShowCheckingStatus, sent to hide what that event displayed.
     */
    data object DismissCheckingStatus : LoginEvent()
}
