/*
 * Decides the outcome of the biometric permission screen. EnableClicked only asks for the prompt,
 * and the preference is stored as true only after the fragment reports success through
 * onBiometricEnabled. Skipping, either by the button or by cancelling the prompt, stores false.
 * Each path that stores a value then emits NavigateToDashboard.
 */
package com.albedor.ui.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import com.albedor.data.local.SecurePreferences
import com.albedor.ui.base.StateViewModel

class BiometricPermissionViewModel(
    private val securePreferences: SecurePreferences
) : StateViewModel<BiometricPermissionScreen, BiometricPermissionIntent, BiometricPermissionEvent>(
    BiometricPermissionScreen()
) {

    override fun reduce(intent: BiometricPermissionIntent) {
        when (intent) {
            is BiometricPermissionIntent.EnableClicked -> {
                // Nothing is saved yet, because storing waits for the prompt's outcome.
                sendEvent(BiometricPermissionEvent.ShowBiometricPrompt)
            }

            is BiometricPermissionIntent.SkipClicked -> {
                securePreferences.setBiometricEnabled(false)
                sendEvent(BiometricPermissionEvent.NavigateToDashboard)
            }
        }
    }

    fun loadBiometricType(context: Context) {
        val biometricManager = BiometricManager.from(context)
        // Only BIOMETRIC_SUCCESS, meaning a strong biometric is enrolled and usable, gives the
        // longer label. Any other result, for example no enrolled fingerprint, keeps "Biometric".
        val type = when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> "Biometric Authentication"
            else -> "Biometric"
        }
        updateState { copy(biometricType = type) }
    }

    fun onBiometricEnabled() {
        securePreferences.setBiometricEnabled(true)
        sendEvent(BiometricPermissionEvent.NavigateToDashboard)
    }

    /**
     * Reached when the prompt is cancelled, and has the same effect as SkipClicked.
     */
    fun onBiometricSkipped() {
        securePreferences.setBiometricEnabled(false)
        sendEvent(BiometricPermissionEvent.NavigateToDashboard)
    }
}
