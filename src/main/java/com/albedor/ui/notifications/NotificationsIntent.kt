/*
 * Defines the closed set of intents that NotificationsViewModel.reduce dispatches on, with one
 * handler for each case.
 */
package com.albedor.ui.notifications

import com.albedor.data.model.UnifiedNotification

sealed interface NotificationsIntent {
    data object LoadNotifications : NotificationsIntent
    data object Refresh : NotificationsIntent
    data class NotificationClicked(val notification: UnifiedNotification) : NotificationsIntent
    data object ClearError : NotificationsIntent
}
