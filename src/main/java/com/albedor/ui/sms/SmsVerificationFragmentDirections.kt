/*
 * Wraps the SMS screen's two navigation action ids as argument-free NavDirections, reachable only
 * through companion functions since the constructor is private.
 */
package com.albedor.ui.sms

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.albedor.R

class SmsVerificationFragmentDirections private constructor() {
  companion object {
    public fun actionSmsVerificationToPinSetup(): NavDirections =
        ActionOnlyNavDirections(R.id.action_sms_verification_to_pin_setup)

    public fun actionSmsVerificationToDashboard(): NavDirections =
        ActionOnlyNavDirections(R.id.action_sms_verification_to_dashboard)
  }
}
