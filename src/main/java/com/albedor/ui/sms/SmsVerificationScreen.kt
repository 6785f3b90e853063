/*
 * Immutable SMS verification state, defaulting to empty code, not loading, resend off, 60
 * remaining.
 */
package com.albedor.ui.sms

data class SmsVerificationScreen(
    val code: String = "",
    val isLoading: Boolean = false,
    val canResend: Boolean = false,
    val timeRemaining: Int = 60
)
