/*
 * One-off welcome screen events: go to login, or show a page for a URL.
 */
package com.albedor.ui.welcome

sealed class WelcomeEvent {
    object NavigateToLogin : WelcomeEvent()
    data class OpenWebView(val url: String) : WelcomeEvent()
}
