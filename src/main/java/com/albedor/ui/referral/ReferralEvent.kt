package com.albedor.ui.referral

/**
 * One-shot outcomes for the referral sheet: close it, confirm the submission, or report a failure.
 */
sealed class ReferralEvent {
    data object NavigateBack : ReferralEvent()
    data object ShowSuccessDialog : ReferralEvent()
    data class ShowError(val message: String) : ReferralEvent()
}
