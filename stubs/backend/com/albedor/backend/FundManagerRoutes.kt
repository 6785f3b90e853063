// Part of the stubs/ backend (see Backend.kt): the routes for the fund-manager server: messages and push tokens (issues 4, 10, 11).
package com.albedor.backend

fun Backend.fundManagerRoutes() {
}
