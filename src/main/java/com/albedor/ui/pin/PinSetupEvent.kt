/*
 * Navigation outcomes sent from the PIN setup view model to the fragment.
 */
package com.albedor.ui.pin

sealed class PinSetupEvent {
    data object NavigateToBiometricPermission : PinSetupEvent()
    data object NavigateToDashboard : PinSetupEvent()
}
