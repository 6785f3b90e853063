/*
 * Provides the navigation action from this screen to the dashboard as NavDirections with no
 * arguments. The private constructor leaves the companion factory as the only entry point.
 */
package com.albedor.ui.biometric

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.albedor.R

class BiometricPermissionFragmentDirections private constructor() {
    companion object {
        fun actionBiometricPermissionToDashboard(): NavDirections =
            ActionOnlyNavDirections(R.id.action_biometric_permission_to_dashboard)
    }
}
