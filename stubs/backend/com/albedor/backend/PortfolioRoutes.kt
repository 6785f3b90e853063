// Part of the stubs/ backend (see Backend.kt): the routes for dashboard figures: balances, activity sums and month profits, announcements for the dashboard (issue 5).
package com.albedor.backend

fun Backend.portfolioRoutes() {
}
