/*
 * Lists the two kinds of error that the notifications sheet turns into toast messages.
 */
package com.albedor.ui.notifications

// ============== ERROR ==============
sealed interface NotificationsError {
  object LoadError : NotificationsError
  object NetworkError : NotificationsError
}
