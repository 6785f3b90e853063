package com.albedor.ui.forgotpassword

/**
 * User actions on the password recovery screen, passed to ForgotPasswordViewModel.handleIntent.
 */
sealed interface ForgotPasswordIntent {
    data class EmailChanged(val email: String) : ForgotPasswordIntent
    data object SendResetClicked : ForgotPasswordIntent
    data object DismissClicked : ForgotPasswordIntent
    data object ClearMessages : ForgotPasswordIntent
}
