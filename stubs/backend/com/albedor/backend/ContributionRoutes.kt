// Part of the stubs/ backend (see Backend.kt): the routes for add funds: addendum and wire instructions (issue 10).
package com.albedor.backend

fun Backend.contributionRoutes() {
}
