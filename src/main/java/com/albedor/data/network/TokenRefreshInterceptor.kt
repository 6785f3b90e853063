package com.albedor.data.network

import android.util.Base64
import com.albedor.data.local.SecurePreferences
import com.albedor.util.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * OkHttp Interceptor that handles automatic token refresh when receiving 401 responses.
 *
 * This interceptor:
 * - Detects 401 Unauthorized responses
 * - Attempts to refresh the access token using the refresh token
 * - Retries the original request with the new token
 *
 * @param securePreferences Used to retrieve and update tokens
 */
class TokenRefreshInterceptor(
    private val securePreferences: SecurePreferences
) : Interceptor {

    companion object {
        private const val TAG = "TokenRefreshInterceptor"
        private const val AUTHORIZATION_HEADER = "Authorization"
        private const val MAX_RETRY_COUNT = 1
    }

    /**
     * Read and written only while holding refreshLock.
     */
    private var isRefreshing = false
    private val refreshLock = Any()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request goes out with whatever Authorization header it already carries. Only a 401
        // from this first attempt triggers a refresh.
        val response = chain.proceed(request)

        // Only handle 401 responses
        if (response.code != 401) {
            return response
        }

        // Check if this is a public/token endpoint (don't retry these)
        if (shouldSkipRefresh(request)) {
            Logger.d(TAG, "Skipping token refresh for public/token endpoint")
            return response
        }

        Logger.d(TAG, "Received 401 Unauthorized, attempting to refresh token")

        // Close the original response; a readable copy of it is what a failed refresh returns
        val unauthorizedResponse = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build()
        response.close()

        // Try to refresh the token
        synchronized(refreshLock) {
            if (isRefreshing) {
                // Another thread is already refreshing, wait and use the new token
                Logger.d(TAG, "Token refresh already in progress, waiting...")
                Thread.sleep(1000)
            } else {
                isRefreshing = true
                try {
                    // The refresh runs while holding the lock, so other requests that get a 401
                    // block here until it finishes.
                    if (!refreshToken(chain)) {
                        Logger.e(TAG, "Token refresh failed, clearing tokens and notifying session expired")
                        // Clear tokens and notify UI that session has expired
                        securePreferences.clearAuthToken()
                        // Both tokens are already cleared here, so collectors of
                        // sessionExpiredEvents see an empty session.
                        SessionManager.notifySessionExpired()
                        return unauthorizedResponse
                    }
                } finally {
                    // Reset in finally so an early return still clears the flag before the lock is
                    // released.
                    isRefreshing = false
                }
            }
        }

        // Retry the original request with the new token
        val newToken = securePreferences.getAccessToken()
        // This reads the stored token, not the result of refreshToken, so a thread that didn't
        // refresh still picks up the token saved by the one that did.
        if (newToken != null) {
            Logger.d(TAG, "Retrying original request with refreshed token")
            val newRequest = request.newBuilder()
                .header(AUTHORIZATION_HEADER, "Bearer $newToken")
                .build()

            // The retry is sent once and its response is returned as-is, even if it is another
            // 401.
            return chain.proceed(newRequest)
        }

        Logger.e(TAG, "No access token available after refresh attempt")

        return unauthorizedResponse
    }

    /**
     * Checks if this request should skip token refresh (public/auth endpoints).
     */
    private fun shouldSkipRefresh(request: Request): Boolean {
        // encodedPath excludes the query, and matching is by substring. A 401 from the token
        // endpoint therefore never starts another refresh.
        val path = request.url.encodedPath
        return path.contains("/pub/") || 
               path.contains("/oauth/token") ||
               path.contains("/api/v1/pub/")
    }

    /**
     * Attempts to refresh the access token using the refresh token.
     *
     * @return true if refresh was successful, false otherwise
     * @throws java.io.IOException on a network error or timeout, which leaves the tokens as they are
     */
    private fun refreshToken(chain: Interceptor.Chain): Boolean {
        try {
            val refreshToken = securePreferences.getRefreshToken()
            if (refreshToken.isNullOrBlank()) {
                Logger.e(TAG, "No refresh token available")
                return false
            }

            Logger.d(TAG, "Attempting to refresh token...")

            // Build the token refresh request
            val credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET"
            // NO_WRAP keeps Base64 from adding line breaks, which are not allowed inside a header
            // value.
            val basicAuth = "Basic " + Base64.encodeToString(
                credentials.toByteArray(),
                Base64.NO_WRAP
            )

            val formBody = FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .build()

            // Sent through chain.proceed, so it passes only through the interceptors after this
            // one, not back through intercept. The token endpoint is on the API's own host.
            val refreshRequest = Request.Builder()
                .url(chain.request().url.resolve("/oauth/token")!!)
                .post(formBody)
                .header(AUTHORIZATION_HEADER, basicAuth)
                .build()

            // Execute the refresh request
            return runBlocking {
                val refreshResponse = chain.proceed(refreshRequest)
                
                if (refreshResponse.isSuccessful) {
                    // The body is read fully before close, because close discards anything unread.
                    val responseBody = refreshResponse.body?.string()
                    refreshResponse.close()
                    
                    if (responseBody != null) {
                        // Parse the JSON response and extract all fields
                        val json = JSONObject(responseBody)
                        // getString and getLong throw when a field is missing. The outer catch
                        // turns that into false, and the caller then clears the session.
                        val accessToken = json.getString("access_token")
                        val newRefreshToken = json.getString("refresh_token")
                        val expiresIn = json.getLong("expires_in")
                        
                        // Save all tokens and expiry time
                        securePreferences.saveAuthToken(accessToken, newRefreshToken, expiresIn)
                        Logger.d(TAG, "Token refreshed successfully, expires in: ${expiresIn}s")
                        return@runBlocking true
                    }
                } else {
                    Logger.e(TAG, "Token refresh failed with code: ${refreshResponse.code}")
                    refreshResponse.close()
                }
                
                // A successful response with no body also ends here.
                false
            }
        } catch (e: java.io.IOException) {
            // A network error or timeout fails only this call; the session and its tokens stay.
            throw e
        } catch (e: Exception) {
            // Any other failure ends the session just like a rejected refresh token.
            Logger.e(TAG, "Exception during token refresh", e)
            return false
        }
    }
}
