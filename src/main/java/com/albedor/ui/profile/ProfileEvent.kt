/*
 * Defines one-off effects for a UI to act on once: showing an error message, navigating, opening a
 * dialer or email with the carried string, and confirmation or success prompts.
 */
package com.albedor.ui.profile

sealed class ProfileEvent {
    data class ShowError(val message: String) : ProfileEvent()
    data object NavigateToLogin : ProfileEvent()
    data object NavigateToNotifications : ProfileEvent()
    data object ShowReferralBottomSheet : ProfileEvent()
    data class OpenDialer(val phoneNumber: String) : ProfileEvent()
    data class OpenEmail(val emailAddress: String) : ProfileEvent()
    data object ShowCallbackConfirmation : ProfileEvent()
    data object ShowCallbackSuccess : ProfileEvent()
    data object ShowSignOutConfirmation : ProfileEvent()
}
