// Part of the stubs/ backend (see Backend.kt): the routes for documents and their files (issue 7).
package com.albedor.backend

fun Backend.documentRoutes() {
}
