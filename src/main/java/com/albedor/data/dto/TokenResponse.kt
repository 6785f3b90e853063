package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

/**
 * OAuth token reply; expiresIn is in seconds.
 */
data class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Long
)
