package com.albedor.data.dto

/**
 * Body of a callback request: who to call back, how to reach them and an optional note.
 */
data class CallbackRequest(
    val name: String?,
    val email: String?,
    val phone: String?,
    val message: String? = null
)
