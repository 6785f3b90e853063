/*
 * Lists every action the referral form can send: go back, submit, or replace one field's text.
 */
package com.albedor.ui.referral

sealed interface ReferralIntent {
    data object NavigateBack : ReferralIntent
    data object SubmitReferral : ReferralIntent
    /**
     * Each update carries the field's full new value.
     */
    data class UpdateFirstName(val firstName: String) : ReferralIntent
    data class UpdateLastName(val lastName: String) : ReferralIntent
    data class UpdatePhoneNumber(val phoneNumber: String) : ReferralIntent
    data class UpdateEmailAddress(val emailAddress: String) : ReferralIntent
}
