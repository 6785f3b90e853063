/*
 * Wraps the server API for password and SMS sign-in, token refresh, SMS requests, password
 * recovery and account status checks, and keeps the resulting credentials in secure preferences.
 * Both sign-in paths send a client Basic header, store the access token, refresh token and expiry,
 * save the email, and then register the push token for that email. The two refresh methods read
 * the stored refresh token and overwrite all stored tokens with the response. refreshToken throws
 * when no token is stored, while refreshTokenProactively returns quietly and logs any failure.
 * logout empties pending push uploads before wiping preferences.
 */
package com.albedor.data.repository

import android.util.Base64
import com.albedor.data.api.ServerApi
import com.albedor.data.dto.AccountStatusData
import com.albedor.data.dto.RecoveryRequest
import com.albedor.data.dto.SmsResponse
import com.albedor.data.dto.TokenResponse
import com.albedor.data.local.SecurePreferences
import com.albedor.service.PushTokenRetryService
import com.albedor.util.Logger

class AuthRepository(
    private val api: ServerApi,
    private val securePrefs: SecurePreferences,
    private val pushTokenRetryService: PushTokenRetryService
) {
    companion object {
        private const val TAG = "AuthRepository"
    }
    /**
     * Builds the header from a fixed client credential string, Base64-encoded with NO_WRAP so the
     * value carries no line breaks; every token-issuing call here sends it.
     */
    private fun getBasicAuthHeader(): String {
        val credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET"
        return "Basic " + Base64.encodeToString(
            credentials.toByteArray(),
            Base64.NO_WRAP
        )
    }

    suspend fun login(email: String, password: String): TokenResponse {
        val response = api.login(
            basicAuth = getBasicAuthHeader(),
            username = email,
            password = password
        )

        // Storage happens only after the API call returns, so a thrown error leaves earlier tokens
        // and email untouched.
        securePrefs.saveAuthToken(
            accessToken = response.accessToken,
            refreshToken = response.refreshToken,
            expiresInSeconds = response.expiresIn
        )
        securePrefs.saveUserEmail(email)

        // Runs after tokens and email are stored, so registration sees a signed-in state.
        pushTokenRetryService.registerOnLogin(email)

        return response
    }

    suspend fun refreshToken(): TokenResponse {
        // Only null is rejected here, with an IllegalStateException raised before any network
        // call; a blank value is still sent.
        val refreshToken = securePrefs.getRefreshToken()
            ?: throw IllegalStateException("No refresh token available")

        val response = api.refreshToken(
            basicAuth = getBasicAuthHeader(),
            refreshToken = refreshToken
        )

        // The stored refresh token is replaced by the one in the response, not kept.
        securePrefs.saveAuthToken(
            accessToken = response.accessToken,
            refreshToken = response.refreshToken,
            expiresInSeconds = response.expiresIn
        )

        return response
    }

    suspend fun sendSmsVerification(email: String, authToken: String? = null): SmsResponse {
        // authToken defaults to null and the request body is always an empty map.
        return api.sendSmsVerification(email, authToken, emptyMap())
    }

    suspend fun loginWithSmsCode(
        email: String,
        password: String,
        smsCode: String,
        smsToken: String
    ): TokenResponse {
        val response = api.loginWithSmsVerification(
            basicAuth = getBasicAuthHeader(),
            username = "$email|$smsCode|$smsToken",
            password = password
        )

        securePrefs.saveAuthToken(
            accessToken = response.accessToken,
            refreshToken = response.refreshToken,
            expiresInSeconds = response.expiresIn
        )
        securePrefs.saveUserEmail(email)

        pushTokenRetryService.registerOnLogin(email)

        return response
    }

    suspend fun sendPasswordRecovery(email: String) {
        api.sendPasswordRecovery(RecoveryRequest(email))
    }

    suspend fun checkAccountStatus(email: String): AccountStatusData {
        // Returns only the data part of the response wrapper.
        return api.checkAccountStatus(email).data
    }

    fun logout() {
        // Clear any pending token uploads before clearing credentials
        pushTokenRetryService.clear()
        securePrefs.clearAll()
    }

    fun isLoggedIn(): Boolean {
        return securePrefs.isLoggedIn()
    }

    fun getAccessToken(): String? {
        return securePrefs.getAccessToken()
    }

    /**
     * Proactively refreshes the access token if it's expired or expiring soon.
     * Failures are logged and not rethrown.
     */
    suspend fun refreshTokenProactively() {
        try {
            val refreshToken = securePrefs.getRefreshToken()
            if (refreshToken.isNullOrBlank()) {
                Logger.d(TAG, "Proactive refresh: No refresh token available")
                return
            }

            // Check if token needs refresh
            if (!securePrefs.isTokenExpired() && !securePrefs.isTokenExpiringSoon()) {
                Logger.d(TAG, "Proactive refresh: Token is still valid and not expiring soon")
                return
            }

            Logger.d(TAG, "Proactive refresh: Token expired or expiring soon, refreshing...")

            val response = api.refreshToken(
                basicAuth = getBasicAuthHeader(),
                refreshToken = refreshToken
            )

            securePrefs.saveAuthToken(
                accessToken = response.accessToken,
                refreshToken = response.refreshToken,
                expiresInSeconds = response.expiresIn
            )

            Logger.d(TAG, "Proactive refresh: Token refreshed successfully")
        } catch (e: Exception) {
            // Every exception, network errors included, ends here, so callers never see a failure
            // and stored tokens stay as they were.
            Logger.e(TAG, "Proactive refresh: Failed to refresh token", e)
        }
    }
}
