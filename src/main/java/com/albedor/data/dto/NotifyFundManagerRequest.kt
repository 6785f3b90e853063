package com.albedor.data.dto

/**
 * Message to the fund manager: the text, the sending platform ("android") and the request type
 * ("Callback", "Referral", "Contribution", "WITHDRAWAL").
 */
data class NotifyFundManagerRequest(
    val message: String,
    val platform: String,
    val type: String
)
