package com.albedor.data.dto

/**
 * Registers a device's FCM token for the user (username is the email).
 */
data class PushTokenRequest(
    val username: String,
    val fcmToken: String,
    val platform: String
)
