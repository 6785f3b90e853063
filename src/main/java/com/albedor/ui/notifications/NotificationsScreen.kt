/*
 * Immutable screen state for the notifications list, replaced through copy on every update by the
 * view model.
 */
package com.albedor.ui.notifications

import com.albedor.data.model.UnifiedNotification

data class NotificationsScreen(
    val notifications: List<UnifiedNotification> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: NotificationsError? = null
)
