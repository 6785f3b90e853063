package com.albedor.ui.forgotpassword

/**
 * One-shot navigation out of the password recovery screen.
 */
sealed class ForgotPasswordEvent {
    data object NavigateBack : ForgotPasswordEvent()
}
