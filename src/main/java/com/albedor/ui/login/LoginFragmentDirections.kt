/*
 * Wraps four login navigation action ids, each in an ActionOnlyNavDirections, a NavDirections that
 * carries no arguments, ready to pass to NavController.navigate. The private constructor leaves
 * the companion functions as the only way to use it.
 */
package com.albedor.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.albedor.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginToSmsVerification(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_login_to_sms_verification)
        }
        
        fun actionLoginToPinSetup(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_login_to_pin_setup)
        }
        
        fun actionLoginToDashboard(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_login_to_dashboard)
        }
        
        fun actionLoginToForgotPassword(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_login_to_forgot_password)
        }
    }
}
