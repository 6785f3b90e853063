package com.albedor.ui.login

import androidx.lifecycle.viewModelScope
import com.albedor.data.dto.AccountStatusData
import com.albedor.data.local.SecurePreferences
import com.albedor.data.repository.AuthRepository
import com.albedor.data.repository.ProfileRepository
import com.albedor.data.repository.UserRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import java.util.UUID
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * ViewModel for Login screen.
 * Handles state management and business logic for login flow.
 *
 * Extends StateViewModel for MVI-style single StateFlow management.
 * State changes go through reduce() function or updateState().
 * Actions use sendEvent() for one-time UI events.
 */
class LoginViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val profileRepository: ProfileRepository,
    private val securePreferences: SecurePreferences
) : StateViewModel<LoginScreen, LoginIntent, LoginEvent>(LoginScreen()) {

    companion object {
        private const val TAG = "LoginViewModel"
    }

    override fun reduce(intent: LoginIntent) {
        when (intent) {
            is LoginIntent.EmailChanged -> {
                updateState { copy(email = intent.email) }
            }
            is LoginIntent.PasswordChanged -> {
                updateState { copy(password = intent.password) }
            }
            LoginIntent.TogglePasswordVisibility -> {
                updateState { copy(passwordVisible = !passwordVisible) }
            }
            LoginIntent.ToggleTermsAgreement -> {
                updateState { copy(agreeToTerms = !agreeToTerms) }
            }
            LoginIntent.LoginClicked -> {
                checkAccountStatusAndLogin()
            }
            LoginIntent.ForgotPasswordClicked -> {
                sendEvent(LoginEvent.NavigateToForgotPassword)
            }
            LoginIntent.TermsLinkClicked -> {
                sendEvent(LoginEvent.ShowTermsDialog)
            }
            LoginIntent.ClearState -> {
                clearLoginState()
            }
            LoginIntent.ContinueWithLogin -> {
                proceedWithLogin()
            }
            LoginIntent.RequestCallbackForLockedAccount -> {
                requestCallbackForLockedAccount()
            }
            LoginIntent.RequestPasswordSetup -> {
                requestPasswordSetup()
            }
        }
    }

    /**
     * Clears all login state - called when navigating back to a fresh login screen
     */
    private fun clearLoginState() {
        Logger.d(TAG, "Clearing login state and temp credentials")
        // Stored temp credentials are removed before the form fields are reset. Fields of
        // LoginScreen not listed in copy keep their values.
        securePreferences.clearTempCredentials()
        updateState {
            copy(
                email = "",
                password = "",
                agreeToTerms = false,
                isLoading = false,
                passwordVisible = false,
                isCheckingAccountStatus = false
            )
        }
    }

    /**
     * Checks account status for security before proceeding with login
     */
    private fun checkAccountStatusAndLogin() {
        // Email is trimmed but the password is used exactly as typed. The checks run in order, so
        // only the first failing one shows a message.
        val email = currentState.email.trim()
        val password = currentState.password

        Logger.d(TAG, "Login attempt for: $email")

        // Validate input
        if (email.isEmpty()) {
            Logger.w(TAG, "Login failed: empty email")
            sendEvent(LoginEvent.ShowError("Please enter your email"))
            return
        }
        if (password.isEmpty()) {
            Logger.w(TAG, "Login failed: empty password")
            sendEvent(LoginEvent.ShowError("Please enter your password"))
            return
        }
        if (!currentState.agreeToTerms) {
            Logger.w(TAG, "Login failed: terms not agreed")
            sendEvent(LoginEvent.ShowError("Please agree to Terms of Service"))
            return
        }

        // The status call runs in viewModelScope, so it is cancelled with the ViewModel.
        viewModelScope.launch {
            updateState { copy(isCheckingAccountStatus = true) }

            // Show status checking dialog
            sendEvent(LoginEvent.ShowCheckingStatus)

            try {
                // 1. Check account status first
                Logger.d(TAG, "Checking account status for: $email")
                val statusData = authRepository.checkAccountStatus(email)

                Logger.d(TAG, "Account status: blockType=${statusData.blockType}, attempts=${statusData.incorrectLoginAttempts}")

                // isCheckingAccountStatus is reset and the checking dialog dismissed on every path before
                // any follow-up dialog or SMS request starts.
                updateState { copy(isCheckingAccountStatus = false) }

                // Dismiss status checking dialog
                sendEvent(LoginEvent.DismissCheckingStatus)

                // 2. Handle account status based on server data
                handleAccountStatus(statusData)

            } catch (e: HttpException) {
                // HttpException must be caught before Exception, because it is a subclass. A 429
                // stops the flow with the rate-limit dialog. Any other HTTP code, and any other
                // exception below, still go on to the SMS request.
                Logger.e(TAG, "Failed to check account status: HTTP ${e.code()}", e)

                updateState { copy(isCheckingAccountStatus = false) }
                sendEvent(LoginEvent.DismissCheckingStatus)

                // Handle rate limiting (429) - prevent user from proceeding
                if (e.code() == 429) {
                    Logger.w(TAG, "Account status check rate limited")
                    sendEvent(LoginEvent.ShowRateLimitDialog)
                } else {
                    // For other errors, proceed with login (graceful degradation)
                    Logger.w(TAG, "Account status check failed with HTTP ${e.code()} - proceeding with login")
                    proceedWithLogin()
                }

            } catch (e: Exception) {
                Logger.e(TAG, "Failed to check account status: ${e.message}", e)

                updateState { copy(isCheckingAccountStatus = false) }
                sendEvent(LoginEvent.DismissCheckingStatus)

                // On other errors, proceed with login (graceful degradation)
                Logger.w(TAG, "Proceeding with login despite account status check failure")
                proceedWithLogin()
            }
        }
    }

    /**
     * Handles account status response from server
     */
    private fun handleAccountStatus(statusData: AccountStatusData) {
        Logger.d(TAG, "handleAccountStatus called - blockType: ${statusData.blockType}, attempts: ${statusData.incorrectLoginAttempts}")

        // Branch order matters. The blockType checks run first, and the warning branches apply
        // only when blockType is null. Any other blockType, or zero or five or more attempts with
        // a null blockType, falls through to else and sends the SMS.
        when {
            // Account is locked or admin-blocked
            statusData.blockType == "password" || statusData.blockType == "admin" -> {
                Logger.w(TAG, "Account locked: ${statusData.blockType}")
                sendEvent(LoginEvent.ShowAccountLockedDialog(statusData))
            }

            // Account needs password setup
            statusData.blockType == "no_password_setup" -> {
                Logger.i(TAG, "Account needs password setup")
                sendEvent(LoginEvent.ShowPasswordSetupDialog)
            }

            // 1-2 incorrect attempts - show warning
            statusData.incorrectLoginAttempts in 1..2 && statusData.blockType == null -> {
                Logger.w(TAG, "Account has ${statusData.incorrectLoginAttempts} failed attempts - showing warning")
                sendEvent(LoginEvent.ShowWarningDialog(statusData.incorrectLoginAttempts, false))
            }

            // 3-4 incorrect attempts - show strong warning
            statusData.incorrectLoginAttempts in 3..4 && statusData.blockType == null -> {
                Logger.w(TAG, "Account has ${statusData.incorrectLoginAttempts} failed attempts - showing strong warning")
                sendEvent(LoginEvent.ShowWarningDialog(statusData.incorrectLoginAttempts, true))
            }

            // Account OK - proceed with login
            else -> {
                Logger.d(TAG, "Account status OK (blockType=${statusData.blockType}, attempts=${statusData.incorrectLoginAttempts}), proceeding with login and sending SMS")
                proceedWithLogin()
            }
        }
    }

    /**
     * Proceeds with login - requests SMS verification
     * Stores credentials temporarily until SMS code is verified
     */
    private fun proceedWithLogin() {
        // This re-reads the current state instead of taking the values checked earlier. Through
        // ContinueWithLogin it runs without the empty-field and terms checks or the status check.
        val email = currentState.email.trim()
        val password = currentState.password

        Logger.d(TAG, "proceedWithLogin() called for email: $email")

        viewModelScope.launch {
            updateState { copy(isLoading = true) }

            // Clear any existing temporary credentials before new login attempt
            securePreferences.clearTempCredentials()
            Logger.d(TAG, "Cleared existing temp credentials before new login attempt")

            // Store credentials temporarily (will be used after SMS verification)
            securePreferences.saveTempEmail(email)
            securePreferences.saveTempPassword(password)

            try {
                // Request SMS verification code
                Logger.d(TAG, "Requesting SMS verification code for: $email")
                val smsResponse = authRepository.sendSmsVerification(email)

                Logger.d(TAG, "SMS sent successfully, phone: ${smsResponse.phone}")

                // SMS sent successfully - save the token and navigate to SMS verification screen
                val smsToken = smsResponse.data
                if (smsToken == null) {
                    Logger.e(TAG, "SMS token is null in response")
                    updateState { copy(isLoading = false) }
                    sendEvent(LoginEvent.ShowError("Failed to receive SMS verification token. Please try again."))
                    return@launch
                }

                // Detect if backend returned a numeric token instead of a UUID
                // and replace it with a client-generated UUID
                val isNumericToken = smsToken.all { it.isDigit() }
                val finalToken = if (isNumericToken) {
                    val generatedUuid = UUID.randomUUID().toString()
                    Logger.w(TAG, "\u26a0\ufe0f Server sent numeric SMS token")
                    Logger.w(TAG, "\u26a0\ufe0f Replacing with client-generated UUID")
                    Logger.w(TAG, "\u26a0\ufe0f This prevents token collision with old session tokens")
                    generatedUuid
                } else {
                    Logger.d(TAG, "Server sent UUID token")
                    smsToken
                }

                securePreferences.saveTempSmsToken(finalToken)
                Logger.d(TAG, "Saved SMS token, ready for verification")

                updateState { copy(isLoading = false) }
                sendEvent(LoginEvent.NavigateToSmsVerification)

            } catch (e: HttpException) {
                Logger.e(TAG, "Failed to send SMS: HTTP ${e.code()}", e)
                updateState { copy(isLoading = false) }

                // Clear temporary credentials on error
                securePreferences.clearTempCredentials()

                // On any HTTP failure the temp credentials are cleared. A 401 is reported as bad
                // credentials, and every other code as an SMS failure.
                if (e.code() == 401) {
                    sendEvent(LoginEvent.ShowError("Invalid email or password"))
                } else {
                    sendEvent(LoginEvent.ShowError("Failed to send SMS code. Please try again."))
                }

            } catch (e: Exception) {
                Logger.e(TAG, "Failed to send SMS: ${e.message}", e)
                updateState { copy(isLoading = false) }

                // Clear temporary credentials on error
                securePreferences.clearTempCredentials()

                sendEvent(LoginEvent.ShowError("Network error. Please try again."))
            }
        }
    }

    /**
     * Request callback for locked account (for support)
     */
    private fun requestCallbackForLockedAccount() {
        val email = currentState.email.trim()

        viewModelScope.launch {
            updateState { copy(isLoading = true) }

            try {
                // Extract name from email
                val name = email.substringBefore("@")

                // Get account status to include in message
                val statusData = authRepository.checkAccountStatus(email)

                // For example, "Account locked. BlockType: admin, Attempts: 3".
                val message = "Account locked. BlockType: ${statusData.blockType}, " +
                        "Attempts: ${statusData.incorrectLoginAttempts}"

                Logger.d(TAG, "Sending callback request for locked account: $email")

                // Send callback request to backend (no phone number)
                profileRepository.sendCallbackRequest(
                    userName = name,
                    userEmail = email,
                    userPhone = null,
                    customMessage = message
                )

                updateState { copy(isLoading = false) }
                sendEvent(LoginEvent.ShowCallbackRequestSuccess)

            } catch (e: Exception) {
                Logger.e(TAG, "Failed to send callback request: ${e.message}", e)
                updateState { copy(isLoading = false) }
                sendEvent(LoginEvent.ShowError("Failed to send callback request. Please try again."))
            }
        }
    }

    /**
     * Request password setup link for accounts without password
     */
    private fun requestPasswordSetup() {
        val email = currentState.email.trim()

        viewModelScope.launch {
            updateState { copy(isLoading = true) }

            try {
                Logger.d(TAG, "Sending password setup link to: $email")
                // Any failure, HTTP or otherwise, shows the same retry message.
                authRepository.sendPasswordRecovery(email)

                updateState { copy(isLoading = false) }
                sendEvent(LoginEvent.ShowPasswordResetLinkSent)

            } catch (e: Exception) {
                Logger.e(TAG, "Failed to send password setup link: ${e.message}", e)
                updateState { copy(isLoading = false) }
                sendEvent(LoginEvent.ShowError("Failed to send password setup link. Please try again."))
            }
        }
    }

    /**
     * Clears temporary credentials when ViewModel is destroyed
     * This ensures credentials don't persist if user navigates away without completing SMS verification
     */
    override fun onCleared() {
        super.onCleared()
        Logger.d(TAG, "LoginViewModel cleared - cleaning up temp credentials")
        // Clear temporary credentials when ViewModel is destroyed
        securePreferences.clearTempCredentials()
    }
}
