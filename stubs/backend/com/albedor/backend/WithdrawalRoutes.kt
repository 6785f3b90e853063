// Part of the stubs/ backend (see Backend.kt): the routes for withdrawal requests (issue 8).
package com.albedor.backend

fun Backend.withdrawalRoutes() {
}
