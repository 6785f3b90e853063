/*
 * One-shot commands from the view model: show the biometric prompt, or open the dashboard.
 */
package com.albedor.ui.biometric

sealed class BiometricPermissionEvent {
    data object ShowBiometricPrompt : BiometricPermissionEvent()
    data object NavigateToDashboard : BiometricPermissionEvent()
}
