// Part of the stubs/ backend (see Backend.kt): the routes for announcements for notifications (issue 9).
package com.albedor.backend

fun Backend.announcementRoutes() {
}
