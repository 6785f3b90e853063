package com.albedor.data.dto

/**
 * Body of a referral request: the referring member and the friend's name and contact details.
 */
data class ReferralRequest(
    val fromName: String?,
    val fromEmail: String?,
    val firstName: String,
    val lastName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val message: String? = null
)
