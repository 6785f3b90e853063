package com.albedor.ui.sms

import androidx.lifecycle.viewModelScope
import com.albedor.data.local.SecurePreferences
import com.albedor.data.repository.AuthRepository
import com.albedor.data.repository.UserRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * SMS Verification ViewModel
 *
 * Handles SMS code verification.
 * Manages verification code input, submission, and resend logic.
 */
class SmsVerificationViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val securePreferences: SecurePreferences
) : StateViewModel<SmsVerificationScreen, SmsVerificationIntent, SmsVerificationEvent>(
    SmsVerificationScreen()
) {
    companion object {
        private const val TAG = "SmsVerificationVM"
    }

    private var timerJob: Job? = null

    init {
        Logger.d(TAG, "SmsVerificationViewModel initialized")
        startTimer()
    }

    /**
     * Reduces the given intent by updating the UI state accordingly
     */
    override fun reduce(intent: SmsVerificationIntent) {
        when (intent) {
            is SmsVerificationIntent.CodeChanged -> {
                // verifyCode reads the code from currentState, so the new code must be stored
                // before the auto-verify check.
                updateState { copy(code = intent.code) }
                // Auto-verify when 6 digits entered
                if (intent.code.length == 6) {
                    verifyCode()
                }
            }

            is SmsVerificationIntent.VerifyClicked -> verifyCode()

            is SmsVerificationIntent.ResendClicked -> resendCode()

            is SmsVerificationIntent.TimerTick -> decrementTimer()
        }
    }

    /**
     * Start countdown timer for resend button
     */
    private fun startTimer() {
        // Cancelling any earlier countdown keeps two loops from both sending ticks, which would
        // drop two seconds per second after a resend.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // The loop re-reads currentState on every pass, and each TimerTick lowers
            // timeRemaining by one through reduce. So the loop stops once it reaches zero, and
            // then canResend is set. If timeRemaining is already zero or below at launch,
            // canResend is set at once with no delay.
            while (currentState.timeRemaining > 0) {
                kotlinx.coroutines.delay(1000)
                handleIntent(SmsVerificationIntent.TimerTick)
            }
            updateState { copy(canResend = true) }
        }
    }

    /**
     * Decrement timer
     */
    private fun decrementTimer() {
        updateState { copy(timeRemaining = timeRemaining - 1) }
    }

    /**
     * Verify SMS code and authenticate
     */
    private fun verifyCode() {
        // Trimmed, so " 123456" passes the checks below. The auto-verify trigger counts the
        // untrimmed text.
        val code = currentState.code.trim()

        // Get temp credentials and SMS token for authentication
        val email = securePreferences.getTempEmail()
        val password = securePreferences.getTempPassword()
        val smsToken = securePreferences.getTempSmsToken()

        Logger.d(TAG, "Verifying SMS code: ${code.length} digits")

        // Validate code format
        if (code.length != 6) {
            Logger.w(TAG, "Invalid code length: ${code.length}")
            sendEvent(SmsVerificationEvent.ShowError("Please enter a 6-digit code"))
            return
        }

        // isDigit accepts any Unicode decimal digit, not only 0-9.
        if (!code.all { it.isDigit() }) {
            Logger.w(TAG, "Invalid code format: contains non-digit characters")
            sendEvent(SmsVerificationEvent.ShowError("Code must contain only numbers"))
            return
        }

        // Validate that we have all required credentials
        if (email.isNullOrBlank() || password.isNullOrBlank() || smsToken.isNullOrBlank()) {
            Logger.e(
                TAG,
                "Session expired - missing credentials: email=${!email.isNullOrBlank()}, password=${!password.isNullOrBlank()}, smsToken=${!smsToken.isNullOrBlank()}"
            )
            sendEvent(SmsVerificationEvent.ShowError("Session expired. Please login again."))
            sendEvent(SmsVerificationEvent.ShowAuthenticationError)
            return
        }

        Logger.d(TAG, "Verifying code for email: $email")

        viewModelScope.launch {
            updateState { copy(isLoading = true) }

            // The inner try handles failures after login has already succeeded. By then the temp
            // credentials are cleared, so those failures only end the loading and show a message.
            // They do not reset the code or show the network error.
            try {
                // Login with SMS code using smsToken for server-side validation
                Logger.d(TAG, "Attempting login with SMS code format: email|code|smsToken")
                val tokenResponse =
                    authRepository.loginWithSmsCode(email, password, code, smsToken)

                Logger.d(TAG, "Login successful, token received")

                // Clear temp credentials after successful login
                securePreferences.clearTempCredentials()

                // Load user info and accounts
                try {
                    val personInfo = userRepository.getMyPerson()
                    Logger.d(
                        TAG,
                        "User info loaded: ${personInfo.firstName} ${personInfo.lastName}, personId: ${personInfo.id}"
                    )

                    // Load accounts for selection and set active account
                    val accounts = userRepository.getAccounts(personInfo.id)
                    Logger.d(TAG, "Loaded ${accounts.size} accounts for user")

                    // Set the first active account if available
                    val activeAccount = accounts.firstOrNull()
                    if (activeAccount != null) {
                        Logger.d(
                            TAG,
                            "Setting active account: ${activeAccount.account ?: activeAccount.accountNumber} (ID: ${activeAccount.id})"
                        )
                        // Save locally
                        securePreferences.saveActiveAccountId(activeAccount.id.toString())
                        // Notify server to switch active account
                        try {
                            // A failed server sync is logged and swallowed. The local id is
                            // already saved, and navigation goes on.
                            userRepository.switchAccount(activeAccount.id)
                            Logger.d(TAG, "Successfully synced active account with server")
                        } catch (e: Exception) {
                            Logger.w(
                                TAG,
                                "Failed to sync account with server, but continuing: ${e.message}"
                            )
                        }
                    } else {
                        Logger.w(TAG, "No accounts found for user")
                    }

                    // Check if user needs to set up PIN
                    val hasPinSetup = securePreferences.getPin() != null

                    if (!hasPinSetup) {
                        Logger.d(TAG, "No PIN set, navigating to PIN setup")
                        sendEvent(SmsVerificationEvent.NavigateToPinSetup)
                    } else {
                        Logger.d(TAG, "PIN exists, navigating to dashboard")
                        sendEvent(SmsVerificationEvent.NavigateToDashboard)
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "Failed to load user data: ${e.message}", e)
                    updateState { copy(isLoading = false) }
                    sendEvent(SmsVerificationEvent.ShowError("Failed to load user data"))
                }

            } catch (e: retrofit2.HttpException) {
                Logger.e(TAG, "Login with SMS code failed: HTTP ${e.code()}", e)
                // Clearing the code lets the next six typed digits trigger auto-verify again.
                updateState { copy(isLoading = false, code = "") }

                // Check if it's an authentication error (400 or 401)
                if (e.code() == 400 || e.code() == 401) {
                    Logger.w(TAG, "Authentication failed - invalid SMS code or credentials")

                    // Clear invalid credentials
                    securePreferences.clearTempCredentials()

                    sendEvent(SmsVerificationEvent.ShowAuthenticationError)
                } else {
                    sendEvent(SmsVerificationEvent.ShowError("Network error. Please try again."))
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Login with SMS code failed: ${e.message}", e)
                updateState { copy(isLoading = false, code = "") }

                sendEvent(SmsVerificationEvent.ShowError("Network error. Please try again."))
            }
        }
    }

    /**
     * Resend SMS verification code
     */
    private fun resendCode() {
        val email = securePreferences.getTempEmail()
        val existingToken = securePreferences.getTempSmsToken()

        // Only the email is required. A null existing token is passed on to the request as is.
        if (email == null) {
            Logger.e(TAG, "Cannot resend - missing email")
            return
        }

        Logger.d(TAG, "Resending SMS code to: $email")

        viewModelScope.launch {
            updateState { copy(isLoading = true) }

            try {
                val smsResponse = authRepository.sendSmsVerification(email, existingToken)

                Logger.d(
                    TAG,
                    "SMS code resent successfully, phone: ${smsResponse.phone}"
                )

                // Update SMS token if new one provided
                smsResponse.data?.let { newToken ->
                    securePreferences.saveTempSmsToken(newToken)
                    Logger.d(TAG, "Updated SMS token with new value")
                }
                // If no new token, we'll reuse the existing one (already in secure storage)
                if (smsResponse.data == null) {
                    Logger.d(TAG, "No new token in response, reusing existing token")
                }

                // This must run before startTimer. A loop started while timeRemaining is still
                // zero would exit at once and set canResend back to true.
                updateState {
                    copy(
                        canResend = false,
                        timeRemaining = 60,
                        code = ""
                    )
                }
                startTimer()

                sendEvent(SmsVerificationEvent.ShowSuccess("Verification code sent"))

            } catch (e: Exception) {
                Logger.e(TAG, "Failed to resend SMS code: ${e.message}", e)
                sendEvent(SmsVerificationEvent.ShowError("Failed to resend code"))
            } finally {
                // Runs on both success and failure, so the loading flag is always cleared after a
                // resend attempt.
                updateState { copy(isLoading = false) }
            }
        }
    }

    /**
     * Cleanup on ViewModel destruction
     */
    override fun onCleared() {
        super.onCleared()
        timerJob?.cancel()
    }
}
