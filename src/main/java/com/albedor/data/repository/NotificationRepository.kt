package com.albedor.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.albedor.data.api.ServerApi
import com.albedor.data.model.UnifiedNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository for managing unified notifications (server announcements + push notifications)
 */
class NotificationRepository(
    private val api: ServerApi,
    private val context: Context
) {
    companion object {
        private const val ANNOUNCEMENT_LIMIT = 50
        private const val PREFS_NAME = "notifications_prefs"
        private const val KEY_PUSH_NOTIFICATIONS = "push_notifications"
        private const val MAX_STORED_NOTIFICATIONS = 100 // Keep last 100 push notifications
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Get unified notifications from announcements and stored push notifications
     * This combines server announcements with locally stored push notifications
     */
    suspend fun getUnifiedNotifications(): List<UnifiedNotification> = withContext(Dispatchers.IO) {
        // Get server announcements
        val announcements = try {
            // If this call throws, announcements become an empty list, and stored push
            // notifications are still returned.
            val response = api.getAnnouncements(ANNOUNCEMENT_LIMIT)
            response.data.map { UnifiedNotification.fromAnnouncement(it) }
        } catch (e: Exception) {
            // If announcements fail, still return stored push notifications
            emptyList()
        }

        // Get stored push notifications
        val pushNotifications = getStoredPushNotifications()

        // Combine and sort by date (newest first)
        val combined = announcements + pushNotifications
        // The sort is stable, so on equal dates announcements stay ahead of push notifications.
        combined.sortedByDescending { it.date }
    }

    /**
     * Store a push notification locally
     */
    suspend fun storePushNotification(notification: UnifiedNotification) = withContext(Dispatchers.IO) {
        // One read-modify-write at a time, so a concurrent store or markAsRead is not overwritten.
        synchronized(sharedPreferences) {
            val existing = getStoredPushNotifications().toMutableList()
            // Index 0 holds the newest item, so take() below keeps the newest and drops the oldest.
            // With 100 stored, adding one gives 101, and the oldest is dropped.
            existing.add(0, notification) // Add to beginning
            
            // Keep only the most recent notifications
            val toStore = if (existing.size > MAX_STORED_NOTIFICATIONS) {
                existing.take(MAX_STORED_NOTIFICATIONS)
            } else {
                existing
            }

            val json = gson.toJson(toStore)
            // apply() updates the in-memory prefs at once and writes to disk in the background.
            sharedPreferences.edit()
                .putString(KEY_PUSH_NOTIFICATIONS, json)
                .apply()
        }
    }

    /**
     * Mark a notification as read
     */
    suspend fun markAsRead(notificationId: String) = withContext(Dispatchers.IO) {
        synchronized(sharedPreferences) {
            val stored = getStoredPushNotifications().toMutableList()
            val index = stored.indexOfFirst { it.id == notificationId }
            // An unknown id leaves storage untouched.
            if (index != -1) {
                stored[index] = stored[index].copy(isRead = true)
                val json = gson.toJson(stored)
                sharedPreferences.edit()
                    .putString(KEY_PUSH_NOTIFICATIONS, json)
                    .apply()
            }
        }
    }

    /**
     * Clear all stored push notifications
     */
    suspend fun clearAllNotifications() = withContext(Dispatchers.IO) {
        sharedPreferences.edit()
            .remove(KEY_PUSH_NOTIFICATIONS)
            .apply()
    }

    /**
     * Get stored push notifications from SharedPreferences
     */
    private fun getStoredPushNotifications(): List<UnifiedNotification> {
        val json = sharedPreferences.getString(KEY_PUSH_NOTIFICATIONS, null) ?: return emptyList()
        // Unparseable JSON reads as an empty list. The next store then overwrites it with only the
        // new item.
        return try {
            val type = object : TypeToken<List<UnifiedNotification>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            emptyList()
        }
    }
}
