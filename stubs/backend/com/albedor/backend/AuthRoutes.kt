// Part of the stubs/ backend (see Backend.kt): the routes for sign-in, tokens, person and accounts (issue 4).
package com.albedor.backend

fun Backend.authRoutes() {
}
