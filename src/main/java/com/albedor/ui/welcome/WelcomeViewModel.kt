/*
 * Turns welcome intents into one-off events without changing state: login yields a navigation
 * event, and sign-up yields a web-view event carrying a fixed URL. The initial state passed to the
 * base class is not updated in this class.
 */
package com.albedor.ui.welcome

import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger

class WelcomeViewModel : StateViewModel<WelcomeScreen, WelcomeIntent, WelcomeEvent>(
    WelcomeScreen(isLoading = false)
) {

    /**
     * Exposes handleIntent as a function value for callers that need a lambda.
     */
    val intentHandler: (WelcomeIntent) -> Unit = { intent -> handleIntent(intent) }

    override fun reduce(intent: WelcomeIntent) {
        Logger.d(TAG, "Intent received: $intent")

        when (intent) {
            WelcomeIntent.NavigateToLogin -> navigateToLogin()
            WelcomeIntent.NavigateToSignup -> navigateToSignup()
        }
    }

    private fun navigateToLogin() {
        Logger.d(TAG, "Navigating to Login")
        sendEvent(WelcomeEvent.NavigateToLogin)
    }

    private fun navigateToSignup() {
        val signupUrl = "https://account.fundhub.example/welcome"
        Logger.d(TAG, "Opening WebView with URL: $signupUrl")
        sendEvent(WelcomeEvent.OpenWebView(signupUrl))
    }

    companion object {
        private const val TAG = "WelcomeViewModel"
    }
}
