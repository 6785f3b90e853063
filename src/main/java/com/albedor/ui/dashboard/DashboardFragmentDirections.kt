/*
 * Supplies the dashboard's navigation directions, and the private constructor leaves the
 * companion's argument-free login action as the only entry point.
 */
package com.albedor.ui.dashboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.albedor.R

class DashboardFragmentDirections private constructor() {
    companion object {
        fun actionDashboardToLogin(): NavDirections =
            ActionOnlyNavDirections(R.id.action_dashboard_to_login)
    }
}
