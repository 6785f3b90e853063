/*
 * User actions from the welcome screen, dispatched by the view model's reduce.
 */
package com.albedor.ui.welcome

sealed interface WelcomeIntent {
    object NavigateToLogin : WelcomeIntent
    object NavigateToSignup : WelcomeIntent
}
