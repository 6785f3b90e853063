/*
 * One-off notification screen events: show an error message, or open one notification's details.
 */
package com.albedor.ui.notifications

import com.albedor.data.model.UnifiedNotification

sealed class NotificationsEvent {
    data class ShowError(val message: String) : NotificationsEvent()
    data class NavigateToDetail(val notification: UnifiedNotification) : NotificationsEvent()
}
