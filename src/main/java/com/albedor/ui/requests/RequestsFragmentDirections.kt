/*
 * Provides the argument-free NavDirections for the action from the requests screen to the
 * new-request screen; the private constructor leaves the companion as the only entry point.
 */
package com.albedor.ui.requests

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.albedor.R

/**
 * Navigation directions for RequestsFragment
 */
class RequestsFragmentDirections private constructor() {
    companion object {
        /**
         * Navigate to NewRequestFragment
         */
        fun actionRequestsToNewRequest(): NavDirections =
            ActionOnlyNavDirections(R.id.action_requests_to_newRequest)
    }
}
