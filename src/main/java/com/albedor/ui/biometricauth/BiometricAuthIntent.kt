package com.albedor.ui.biometricauth

/**
 * User actions on the unlock screen, passed to BiometricAuthViewModel.handleIntent.
 */
sealed interface BiometricAuthIntent {
    data class DigitEntered(val digit: String) : BiometricAuthIntent
    data object DeleteClicked : BiometricAuthIntent
    data object BiometricClicked : BiometricAuthIntent
    data object CannotLoginClicked : BiometricAuthIntent
}
