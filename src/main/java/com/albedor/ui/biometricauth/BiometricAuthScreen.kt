package com.albedor.ui.biometricauth

/**
 * Represents the state of the biometric authentication UI
 */
data class BiometricAuthScreen(
    val pin: String = "",
    val errorMessage: String? = null,
    val attemptCount: Int = 0,
    val userName: String = "",
    val biometricEnabled: Boolean = false
)
