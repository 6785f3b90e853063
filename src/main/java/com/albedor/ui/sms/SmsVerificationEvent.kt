/*
 * Lists the one-off events the SMS verification screen reacts to: two navigation targets, an
 * authentication failure, and error or success messages.
 */
package com.albedor.ui.sms

/**
 * SMS Verification UI events
 */
sealed class SmsVerificationEvent {
    data object NavigateToPinSetup : SmsVerificationEvent()
    data object NavigateToDashboard : SmsVerificationEvent()
    data object ShowAuthenticationError : SmsVerificationEvent()
    data class ShowError(val message: String) : SmsVerificationEvent()
    data class ShowSuccess(val message: String) : SmsVerificationEvent()
}
