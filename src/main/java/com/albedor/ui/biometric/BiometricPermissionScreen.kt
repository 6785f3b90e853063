/*
 * UI state holding a label for the biometric type; the label defaults to "Biometric".
 */
package com.albedor.ui.biometric

data class BiometricPermissionScreen(
    val biometricType: String = "Biometric"
)
