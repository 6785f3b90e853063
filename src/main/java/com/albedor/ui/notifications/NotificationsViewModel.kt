/*
 * Drives the notifications screen. Intents arrive through reduce, and each handler runs the
 * repository work in viewModelScope. The result is written into NotificationsScreen state or sent
 * as a one-off NotificationsEvent. Load and refresh make the same repository call but set separate
 * progress flags and report different error kinds. Construction starts a load at once, and stored
 * push notifications trigger another load.
 */
package com.albedor.ui.notifications

import androidx.lifecycle.viewModelScope
import com.albedor.data.model.UnifiedNotification
import com.albedor.data.repository.NotificationRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import kotlinx.coroutines.launch

class NotificationsViewModel(
    private val notificationRepository: NotificationRepository
) : StateViewModel<NotificationsScreen, NotificationsIntent, NotificationsEvent>(NotificationsScreen()) {

    companion object {
        private const val TAG = "NotificationsViewModel"
    }

    /**
     * Starts the first fetch as soon as the view model is created, so callers do not need to send
     * LoadNotifications first.
     */
    init {
        loadNotifications()
    }

    override fun reduce(intent: NotificationsIntent) {
        when (intent) {
            is NotificationsIntent.LoadNotifications -> loadNotifications()
            is NotificationsIntent.Refresh -> refreshNotifications()
            is NotificationsIntent.NotificationClicked -> handleNotificationClick(intent.notification)
            is NotificationsIntent.ClearError -> clearError()
        }
    }

    private fun loadNotifications() {
        viewModelScope.launch {
            // An earlier error is dropped as the load begins, so the state never holds the loading
            // flag and an old error at once.
            updateState { copy(isLoading = true, error = null) }
            try {
                Logger.d(TAG, "Loading notifications...")
                val unifiedNotifications = notificationRepository.getUnifiedNotifications()
                Logger.d(TAG, "Loaded ${unifiedNotifications.size} notifications")
                
                updateState {
                    copy(
                        notifications = unifiedNotifications,
                        isLoading = false,
                        error = null
                    )
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error loading notifications", e)
                // The notifications field is left out of this copy, so the previously loaded list
                // stays in place and only the flag and error change.
                updateState {
                    copy(
                        isLoading = false,
                        error = NotificationsError.LoadError
                    )
                }
                sendEvent(NotificationsEvent.ShowError("Failed to load notifications"))
            }
        }
    }

    private fun refreshNotifications() {
        viewModelScope.launch {
            // Mirrors loadNotifications but toggles isRefreshing instead of isLoading; both can
            // run together, and whichever coroutine finishes last writes the list.
            updateState { copy(isRefreshing = true, error = null) }
            try {
                Logger.d(TAG, "Refreshing notifications...")
                val unifiedNotifications = notificationRepository.getUnifiedNotifications()
                Logger.d(TAG, "Refreshed ${unifiedNotifications.size} notifications")
                
                updateState {
                    copy(
                        notifications = unifiedNotifications,
                        isRefreshing = false,
                        error = null
                    )
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error refreshing notifications", e)
                // A failed refresh is reported as NetworkError rather than LoadError, and the
                // existing list is kept.
                updateState {
                    copy(
                        isRefreshing = false,
                        error = NotificationsError.NetworkError
                    )
                }
                sendEvent(NotificationsEvent.ShowError("Failed to refresh notifications"))
            }
        }
    }

    private fun handleNotificationClick(notification: UnifiedNotification) {
        viewModelScope.launch {
            // Mark notification as read if it's unread
            if (!notification.isRead) {
                // markAsRead finishes before the navigation event is sent; if it throws, the error
                // is only logged and navigation still happens, and the passed notification's
                // isRead is not updated here.
                try {
                    notificationRepository.markAsRead(notification.id)
                } catch (e: Exception) {
                    Logger.e(TAG, "Error marking notification as read", e)
                }
            }
            
            // Navigate to notification detail screen
            sendEvent(NotificationsEvent.NavigateToDetail(notification))
        }
    }

    private fun clearError() {
        // Runs synchronously and touches only the error field, leaving the list and progress flags
        // as they are.
        updateState { copy(error = null) }
    }

    /**
     * Stores a new push notification and reloads the list.
     */
    fun storePushNotification(notification: UnifiedNotification) {
        viewModelScope.launch {
            // loadNotifications launches its own coroutine, so this catch covers only the store
            // call; a failed store skips the reload.
            try {
                Logger.d(TAG, "Storing push notification: ${notification.title}")
                notificationRepository.storePushNotification(notification)
                
                // Refresh the notifications list to show the new notification
                loadNotifications()
            } catch (e: Exception) {
                Logger.e(TAG, "Error storing push notification", e)
            }
        }
    }

    /**
     * Returns the current state, or null if it can't be read.
     */
    fun getCurrentStateOrNull(): NotificationsScreen? {
        // Any exception thrown while reading currentState is swallowed and turned into null.
        return try {
            currentState
        } catch (e: Exception) {
            null
        }
    }
}
