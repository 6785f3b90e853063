/*
 * Runs the two-step PIN entry: digits build a four-digit PIN and then a confirmation of the same
 * length, and a match is stored in SecurePreferences before a navigation event is sent. A mismatch
 * resets both entries and sets an error. Deletes can step back from confirmation into the first
 * entry.
 */
package com.albedor.ui.pin

import android.content.Context
import androidx.biometric.BiometricManager
import com.albedor.data.local.SecurePreferences
import com.albedor.ui.base.StateViewModel

class PinSetupViewModel(
    private val securePreferences: SecurePreferences
) : StateViewModel<PinSetupScreen, PinSetupIntent, PinSetupEvent>(
    initialState = PinSetupScreen()
) {

    override fun reduce(intent: PinSetupIntent) {
        when (intent) {
            is PinSetupIntent.DigitEntered -> handleDigitEntered(intent.digit)
            PinSetupIntent.DeleteClicked -> handleDelete()
        }
    }

    /**
     * Digits past the fourth in either step are ignored because the length check rejects them, so
     * after a successful save further taps change nothing.
     */
    private fun handleDigitEntered(digit: String) {
        if (currentState.isConfirming) {
            // Confirming PIN
            val newConfirmPin = currentState.confirmPin + digit
            if (newConfirmPin.length <= 4) {
                updateState { copy(confirmPin = newConfirmPin, errorMessage = null) }

                if (newConfirmPin.length == 4) {
                    validateAndSavePin()
                }
            }
        } else {
            // Creating PIN
            val newPin = currentState.pin + digit
            if (newPin.length <= 4) {
                updateState { copy(pin = newPin) }

                if (newPin.length == 4) {
                    // Move to confirmation
                    updateState { copy(isConfirming = true) }
                }
            }
        }
    }

    private fun handleDelete() {
        if (currentState.isConfirming) {
            if (currentState.confirmPin.isNotEmpty()) {
                updateState { copy(confirmPin = confirmPin.dropLast(1), errorMessage = null) }
            } else {
                // Go back to create PIN
                updateState {
                    // Deleting on an empty confirmation also removes the last PIN digit: pin
                    // "1234" becomes "123" and creation resumes.
                    copy(pin = pin.dropLast(1), isConfirming = false, errorMessage = null)
                }
            }
        } else {
            if (currentState.pin.isNotEmpty()) {
                updateState { copy(pin = pin.dropLast(1)) }
            }
        }
    }

    /**
     * Runs only once confirmPin reaches four digits; on success the state is left full, and on
     * failure both entries reset.
     */
    private fun validateAndSavePin() {
        if (currentState.pin == currentState.confirmPin) {
            // PINs match - save it
            securePreferences.savePin(currentState.pin)
            sendEvent(PinSetupEvent.NavigateToBiometricPermission)
        } else {
            // PINs don't match
            updateState {
                copy(
                    pin = "",
                    confirmPin = "",
                    isConfirming = false,
                    errorMessage = "PINs do not match. Please try again."
                )
            }
        }
    }

    fun checkBiometricAvailability(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        // Only BIOMETRIC_SUCCESS for strong authenticators counts; any other status, such as no
        // hardware or nothing enrolled, returns false.
        return when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> true
            else -> false
        }
    }
}
