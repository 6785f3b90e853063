/*
 * User actions that the fragment sends to the view model: enable or skip.
 */
package com.albedor.ui.biometric

sealed interface BiometricPermissionIntent {
    data object EnableClicked : BiometricPermissionIntent
    data object SkipClicked : BiometricPermissionIntent
}
