/*
 * Builds NavDirections for the welcome screen's navigation actions; each wraps only an action id,
 * so no arguments reach the destination.
 */
package com.albedor.ui.welcome

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.albedor.R

class WelcomeFragmentDirections private constructor() {

    companion object {
        fun actionWelcomeToLogin(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_welcome_to_login)
        }

        fun actionWelcomeToBiometricAuth(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_welcome_to_biometric_auth)
        }
    }
}
