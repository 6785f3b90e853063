/*
 * PIN setup state; isConfirming selects which four-digit entry is active.
 */
package com.albedor.ui.pin

data class PinSetupScreen(
    val pin: String = "",
    val confirmPin: String = "",
    val isConfirming: Boolean = false,
    val errorMessage: String? = null
)
