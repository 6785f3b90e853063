/*
 * Keypad actions for the view model: append a digit, or delete one.
 */
package com.albedor.ui.pin

sealed interface PinSetupIntent {
    data class DigitEntered(val digit: String) : PinSetupIntent
    data object DeleteClicked : PinSetupIntent
}
