/*
 * Builds navigation directions that carry only an action id and no arguments, with one factory per
 * action.
 */
package com.albedor.ui.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.albedor.R

/**
 * The private constructor blocks instances, so callers use only the companion factories.
 */
class ProfileFragmentDirections private constructor() {
    companion object {
        /**
         * Each call returns a new ActionOnlyNavDirections, and its action id must exist in the
         * navigation graph, or navigating with it fails at run time.
         */
        fun actionProfileToNotifications(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_notifications)
        fun actionProfileToCallbackRequest(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_callback_request)
        fun actionProfileToReferral(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_referral)
        fun actionProfileToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_login)
    }
}
