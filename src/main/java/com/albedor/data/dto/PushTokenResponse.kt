package com.albedor.data.dto

/**
 * Reply to a push token registration.
 */
data class PushTokenResponse(
    val success: Boolean,
    val message: String?
)
