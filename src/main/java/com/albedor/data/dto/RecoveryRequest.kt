package com.albedor.data.dto

/**
 * Body of the password recovery request.
 */
data class RecoveryRequest(
    val email: String
)
