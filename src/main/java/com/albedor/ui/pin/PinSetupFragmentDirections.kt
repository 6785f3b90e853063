/*
 * Builds argument-free navigation directions for the two exits from PIN setup, using the same
 * action IDs the fragment passes to navigate; the private constructor leaves only the companion
 * factories.
 */
package com.albedor.ui.pin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.albedor.R

class PinSetupFragmentDirections private constructor() {
    companion object {
        fun actionPinSetupToBiometricPermission(): NavDirections {
            return ActionOnlyNavDirections(
                actionId = R.id.action_pin_setup_to_biometric_permission,
            )
        }

        fun actionPinSetupToDashboard(): NavDirections {
            return ActionOnlyNavDirections(
                actionId = R.id.action_pin_setup_to_dashboard,
            )
        }
    }
}
