package com.albedor.data.dto

/**
 * The server's common reply envelope: a success flag, an optional message and the payload.
 */
data class ApiResponse<T>(
    val success: Boolean,
    val message: String?,
    val data: T
)
