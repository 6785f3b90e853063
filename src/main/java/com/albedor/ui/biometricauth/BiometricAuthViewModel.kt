/*
 * Drives a PIN and biometric unlock screen: intents go through reduce to handlers that edit the
 * PIN held in state, and one-off outcomes such as prompts, errors and navigation leave as events.
 * On construction it reads the stored first name, biometric flag and failed-attempt count into
 * state, and requests a biometric prompt when biometrics are enabled. The fourth digit triggers a
 * comparison with the stored PIN. A match resets the stored attempts and goes to the dashboard, a
 * miss raises the count, and reaching MAX_ATTEMPTS clears preferences and sends the user to login.
 * Biometric results arrive through two public callbacks.
 */
package com.albedor.ui.biometricauth

import com.albedor.data.local.SecurePreferences
import com.albedor.ui.base.StateViewModel

/**
 * ViewModel for Biometric Authentication screen using MVI pattern.
 * Handles PIN entry, biometric authentication, and navigation.
 */
class BiometricAuthViewModel(
    private val securePreferences: SecurePreferences
) : StateViewModel<BiometricAuthScreen, BiometricAuthIntent, BiometricAuthEvent>(
    initialState = BiometricAuthScreen()
) {
    companion object {
        /**
         * The remaining-attempts message is MAX_ATTEMPTS minus the new count, so after the second
         * miss it reads 3.
         */
        private const val MAX_ATTEMPTS = 5
    }

    init {
        loadUserData()
        // Trigger biometric prompt if enabled
        if (securePreferences.isBiometricEnabled()) {
            sendEvent(BiometricAuthEvent.ShowBiometricPrompt)
        }
    }

    private fun loadUserData() {
        // Falls back to "User" when no first name is stored.
        val userName = securePreferences.getUserFirstName() ?: "User"
        val biometricEnabled = securePreferences.isBiometricEnabled()
        updateState {
            it.copy(
                userName = userName,
                biometricEnabled = biometricEnabled,
                attemptCount = securePreferences.getPinAttempts()
            )
        }
    }

    override fun reduce(intent: BiometricAuthIntent) {
        when (intent) {
            is BiometricAuthIntent.DigitEntered -> handleDigitEntered(intent.digit)
            is BiometricAuthIntent.DeleteClicked -> handleDelete()
            is BiometricAuthIntent.BiometricClicked -> sendEvent(BiometricAuthEvent.ShowBiometricPrompt)
            is BiometricAuthIntent.CannotLoginClicked -> handleCannotLogin()
        }
    }

    private fun handleDigitEntered(digit: String) {
        val currentPin = getCurrentState().pin
        val newPin = currentPin + digit

        // Input past four digits is ignored: if "1234" is still held, a fifth digit gives length 5
        // and nothing changes.
        if (newPin.length <= 4) {
            updateState {
                it.copy(
                    pin = newPin,
                    errorMessage = null
                )
            }

            // Verify PIN when 4 digits entered
            if (newPin.length == 4) {
                verifyPin(newPin)
            }
        }
    }

    private fun handleDelete() {
        val currentPin = getCurrentState().pin
        if (currentPin.isNotEmpty()) {
            updateState {
                it.copy(
                    pin = it.pin.dropLast(1),
                    errorMessage = null
                )
            }
        }
    }

    private fun verifyPin(enteredPin: String) {
        val savedPin = securePreferences.getPin()

        if (savedPin == null) {
            // No PIN saved, redirect to login
            sendEvent(BiometricAuthEvent.NavigateToLogin)
            return
        }

        if (enteredPin == savedPin) {
            // Success - navigate to dashboard
            securePreferences.savePinAttempts(0)
            sendEvent(BiometricAuthEvent.NavigateToDashboard)
        } else {
            // Wrong PIN
            val newAttemptCount = getCurrentState().attemptCount + 1

            // The attempt count is also kept in preferences, so a restart does not reset it; the
            // fifth wrong PIN (5 >= MAX_ATTEMPTS) forces logout.
            if (newAttemptCount >= MAX_ATTEMPTS) {
                // Too many attempts - force logout
                securePreferences.clearAll()
                sendEvent(BiometricAuthEvent.ShowError("Too many failed attempts. Please login again."))
                sendEvent(BiometricAuthEvent.NavigateToLogin)
            } else {
                // Show error
                securePreferences.savePinAttempts(newAttemptCount)
                updateState {
                    // Clearing the PIN lets the user type a fresh four digits.
                    it.copy(
                        pin = "",
                        errorMessage = "Incorrect PIN. ${MAX_ATTEMPTS - newAttemptCount} attempts remaining.",
                        attemptCount = newAttemptCount
                    )
                }
            }
        }
    }

    /**
     * Called when biometric authentication succeeds.
     */
    fun onBiometricSuccess() {
        // A biometric success clears the PIN failure counter, just as a correct PIN does.
        securePreferences.savePinAttempts(0)
        sendEvent(BiometricAuthEvent.NavigateToDashboard)
    }

    /**
     * Called when biometric authentication fails.
     */
    fun onBiometricError(error: String) {
        // Only shows the message and leaves the attempt count untouched, so biometric failures
        // never lead to the forced logout.
        sendEvent(BiometricAuthEvent.ShowError(error))
    }

    private fun handleCannotLogin() {
        // Does the same reset as the lockout path, without an error message.
        securePreferences.clearAll()
        sendEvent(BiometricAuthEvent.NavigateToLogin)
    }
}
