/*
 * Holds the referral form's state as immutable values: four field texts, loading and validity
 * flags, and three nullable error messages.
 */
package com.albedor.ui.referral

data class ReferralScreen(
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String = "",
    val emailAddress: String = "",
    val isLoading: Boolean = false,
    val isFormValid: Boolean = false,
    val firstNameError: String? = null,
    val contactError: String? = null,
    val emailError: String? = null
)
