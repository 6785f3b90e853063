package com.albedor.ui.biometricauth

/**
 * One-shot actions for the unlock screen: show the prompt, show an error, or leave the screen.
 */
sealed class BiometricAuthEvent {
    data object ShowBiometricPrompt : BiometricAuthEvent()
    data object NavigateToDashboard : BiometricAuthEvent()
    data object NavigateToLogin : BiometricAuthEvent()
    data class ShowError(val message: String) : BiometricAuthEvent()
}
