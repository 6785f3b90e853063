/*
 * Lists the actions the login UI can emit; two carry edited field text, and the others are
 * singletons with no payload.
 */
package com.albedor.ui.login

/**
 * Because it is sealed, a when over it can cover every case without an else branch.
 */
sealed interface LoginIntent {
    data class EmailChanged(val email: String) : LoginIntent
    data class PasswordChanged(val password: String) : LoginIntent
    data object TogglePasswordVisibility : LoginIntent
    data object ContinueWithLogin : LoginIntent
    data object LoginClicked : LoginIntent
    data object TermsLinkClicked : LoginIntent
    data object ForgotPasswordClicked : LoginIntent
    data object ToggleTermsAgreement : LoginIntent
    data object ClearState : LoginIntent
    
    data object RequestPasswordSetup : LoginIntent
    data object RequestCallbackForLockedAccount : LoginIntent
}
