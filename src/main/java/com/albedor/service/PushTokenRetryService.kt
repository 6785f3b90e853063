package com.albedor.service

import android.content.Context
import android.content.SharedPreferences
import com.albedor.data.api.FundManagerApi
import com.albedor.data.dto.PushTokenRequest
import com.albedor.data.local.SecurePreferences
import com.albedor.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Service for handling push token registration with retry logic
 * Ensures push tokens are registered reliably with linearly increasing delays and limits
 */
class PushTokenRetryService(
    private val context: Context,
    private val fundManagerApi: FundManagerApi,
    private val securePreferences: SecurePreferences
) {
    
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * SupervisorJob keeps one failed or cancelled retry job from cancelling the scope, so later
     * launches still run.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Only the latest registration loop is tracked; each new attempt cancels the previous one
     * before starting another.
     */
    private var retryJob: Job? = null
    
    // Retry configuration
    companion object {
        private const val PREFS_NAME = "push_token_retry_prefs"
        
        // Storage keys
        private const val KEY_TOTAL_RETRY_COUNT = "total_retry_count"
        private const val KEY_SESSION_RETRY_COUNT = "session_retry_count"
        private const val KEY_LAST_RETRY_TIMESTAMP = "last_retry_timestamp"
        private const val KEY_PENDING_FCM_TOKEN = "pending_fcm_token"
        private const val KEY_TOKEN_REGISTERED = "token_registered"
        
        // Retry limits
        private const val MAX_TOTAL_RETRIES = 100      // Total maximum retries ever
        private const val MAX_SESSION_RETRIES = 10     // Maximum retries per app launch
        
        // Session timeout - detect app restart
        private const val SESSION_TIMEOUT_MS = 60_000L // 60 seconds
        
        // Dynamic timeout configuration
        private const val BASE_TIMEOUT = 10            // Start with 10 seconds
        private const val TIMEOUT_INCREMENT = 10       // Add 10 seconds each retry
        private const val MAX_TIMEOUT = 1000           // Maximum 1000 seconds
        
        private const val TAG = "PushTokenRetry"
    }
    
    /**
     * Backed by SharedPreferences, so counts survive app restarts; apply() updates the in-memory
     * value at once and writes to disk in the background.
     */
    private var totalRetryCount: Int
        get() = prefs.getInt(KEY_TOTAL_RETRY_COUNT, 0)
        set(value) = prefs.edit().putInt(KEY_TOTAL_RETRY_COUNT, value).apply()
    
    private var sessionRetryCount: Int
        get() = prefs.getInt(KEY_SESSION_RETRY_COUNT, 0)
        set(value) = prefs.edit().putInt(KEY_SESSION_RETRY_COUNT, value).apply()
    
    private var lastRetryTimestamp: Long
        get() = prefs.getLong(KEY_LAST_RETRY_TIMESTAMP, 0L)
        set(value) = prefs.edit().putLong(KEY_LAST_RETRY_TIMESTAMP, value).apply()
    
    private var pendingFCMToken: String?
        get() = prefs.getString(KEY_PENDING_FCM_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_PENDING_FCM_TOKEN, value).apply()
    
    private var tokenRegistered: Boolean
        get() = prefs.getBoolean(KEY_TOKEN_REGISTERED, false)
        set(value) = prefs.edit().putBoolean(KEY_TOKEN_REGISTERED, value).apply()
    
    /**
     * Check if session has timed out and reset session counter
     */
    private fun checkAndResetSessionCounter() {
        val currentTime = System.currentTimeMillis()
        // lastRetryTimestamp is stamped at the start of each attempt and is 0 until the first one,
        // so the very first call always starts a fresh session count.
        val timeSinceLastRetry = currentTime - lastRetryTimestamp
        
        // If more than 1 minute has passed, consider it a new app session
        if (timeSinceLastRetry > SESSION_TIMEOUT_MS) {
            Logger.d(TAG, "🔄 New app session detected, resetting session retry count")
            sessionRetryCount = 0
        }
    }
    
    /**
     * Attempt to register push token with reliable retry logic
     */
    fun attemptPushTokenRegistration(fcmToken: String) {
        // Cancel any ongoing retry job
        retryJob?.cancel()
        
        // Store the token for later use
        pendingFCMToken = fcmToken
        // Saved before the registered and limit checks, so the newest token is kept for
        // registerOnLogin and forceReregistration even when no request is sent now.
        Logger.d(TAG, "📝 Stored FCM token: ${fcmToken.take(30)}...")
        
        // Check if already registered
        if (tokenRegistered) {
            Logger.d(TAG, "✅ Push token already registered, skipping retry")
            return
        }
        
        // Check if we should retry based on session timeout
        checkAndResetSessionCounter()
        
        // Check retry limits
        if (totalRetryCount >= MAX_TOTAL_RETRIES) {
            Logger.e(TAG, "❌ Total retry limit reached ($MAX_TOTAL_RETRIES), giving up")
            return
        }
        
        if (sessionRetryCount >= MAX_SESSION_RETRIES) {
            Logger.d(TAG, "⏹️ Session retry limit reached ($MAX_SESSION_RETRIES), will retry on next app launch")
            return
        }
        
        // Check if user is logged in
        val email = securePreferences.getUserEmail()
        // Without a stored email nothing is sent; registerOnLogin re-enters here after login.
        if (email == null) {
            Logger.d(TAG, "⚠️ No user email available, will retry when user logs in")
            Logger.d(TAG, "⚠️ Token will be registered after successful login")
            return
        }
        
        Logger.d(TAG, "📧 User email found: $email")
        Logger.d(TAG, "🚀 Starting push token registration...")
        
        // Start retry logic
        retryJob = serviceScope.launch {
            registerWithRetry(fcmToken, email)
        }
    }
    
    /**
     * Register push token when user logs in
     */
    fun registerOnLogin(userEmail: String) {
        Logger.d(TAG, "👤 registerOnLogin called for: $userEmail")
        
        val pendingToken = pendingFCMToken
        if (pendingToken == null) {
            Logger.d(TAG, "⚠️ No FCM token available yet, will register when token arrives")
            return
        }
        
        if (tokenRegistered) {
            Logger.d(TAG, "✅ Push token already registered")
            return
        }
        
        Logger.d(TAG, "📧 User logged in with email: $userEmail")
        Logger.d(TAG, "📱 Pending FCM token exists: ${pendingToken.take(30)}...")
        Logger.d(TAG, "🚀 Triggering push token registration for logged-in user")
        
        // The request uses the email read back from securePreferences, not userEmail, so that
        // email must already be saved before this call.
        attemptPushTokenRegistration(pendingToken)
    }
    
    /**
     * Core retry logic with linearly increasing timeouts and delays
     */
    private suspend fun registerWithRetry(fcmToken: String, email: String) {
        var attemptNumber = 0
        var isSuccessful = false
        
        // Bounded by this run's own attemptNumber, so one run makes at most MAX_SESSION_RETRIES
        // attempts whatever stored session count it started with.
        while (!isSuccessful && 
               attemptNumber < MAX_SESSION_RETRIES && 
               totalRetryCount < MAX_TOTAL_RETRIES) {
            
            // Counters are bumped before the call, so timed-out and failed attempts count toward
            // both limits too.
            try {
                // Update retry counts
                totalRetryCount++
                sessionRetryCount++
                lastRetryTimestamp = System.currentTimeMillis()
                attemptNumber++
                
                Logger.d(TAG, "🔄 Attempting push token registration (session: $attemptNumber/$MAX_SESSION_RETRIES, total: $totalRetryCount/$MAX_TOTAL_RETRIES)")
                
                // Calculate dynamic timeout
                val timeout = calculateTimeout(attemptNumber)
                
                // Create API call with timeout
                withTimeout(timeout * 1000L) {
                    // Send registration request
                    val request = PushTokenRequest(
                        username = email,
                        fcmToken = fcmToken,
                        platform = "Android"
                    )
                    
                    Logger.d(TAG, "📡 Sending registration request to server...")
                    Logger.d(TAG, "📡 Email: $email")
                    Logger.d(TAG, "📡 Platform: Android")
                    Logger.d(TAG, "📡 Token: ${fcmToken.take(40)}...")
                    
                    val response = fundManagerApi.registerPushToken(request)
                    
                    Logger.d(TAG, "📥 Received response from server")
                    Logger.d(TAG, "📥 Success: ${response.success}")
                    Logger.d(TAG, "📥 Message: ${response.message}")
                    
                    if (response.success) {
                        Logger.d(TAG, "✅ Push token registered successfully!")
                        // Set before resetRetryCounters so later calls return early even though
                        // the counters go back to zero.
                        tokenRegistered = true
                        isSuccessful = true
                        
                        // Reset retry counters on success
                        resetRetryCounters()
                    } else {
                        Logger.e(TAG, "❌ Server returned unsuccessful response: ${response.message}")
                    }
                }
                
            } catch (e: TimeoutCancellationException) {
                // Must stay ahead of the generic catch, since TimeoutCancellationException is
                // itself an Exception.
                Logger.e(TAG, "⏱️ Registration attempt timed out", e)
            } catch (e: Exception) {
                Logger.e(TAG, "❌ Registration attempt failed: ${e.message}", e)
            }
            
            // If not successful and haven't exceeded limits, wait before next retry
            if (!isSuccessful && 
                attemptNumber < MAX_SESSION_RETRIES && 
                totalRetryCount < MAX_TOTAL_RETRIES) {
                
                // Same formula as the timeout: 20 seconds after attempt 1, 100 seconds after
                // attempt 9. No wait follows the last attempt of a run because the loop limits are
                // rechecked before delaying.
                val delaySeconds = calculateDelay(attemptNumber)
                Logger.d(TAG, "⏰ Scheduling next retry in ${delaySeconds}s")
                delay(delaySeconds * 1000L)
            }
        }
        
        // Log final status
        if (!isSuccessful) {
            // The total limit is checked first because it is permanent, while the session limit
            // lifts on a later launch.
            if (totalRetryCount >= MAX_TOTAL_RETRIES) {
                Logger.e(TAG, "❌ Total retry limit reached, giving up permanently")
            } else if (sessionRetryCount >= MAX_SESSION_RETRIES) {
                Logger.d(TAG, "⏹️ Session retry limit reached, will retry on next app launch")
            }
        }
    }
    
    /**
     * Calculate dynamic timeout based on attempt number
     */
    private fun calculateTimeout(attemptNumber: Int): Long {
        // Attempt numbers start at 1, so the first timeout is 10 + 1 * 10 = 20 seconds and the
        // tenth is 110 seconds; the 1000-second cap is only reached at attempt 99.
        val timeout = minOf(
            BASE_TIMEOUT + (attemptNumber * TIMEOUT_INCREMENT),
            MAX_TIMEOUT
        )
        return timeout.toLong()
    }
    
    /**
     * Calculate delay between retries, growing linearly with each attempt
     */
    private fun calculateDelay(attemptNumber: Int): Long {
        // Add 10 seconds each retry
        val additionalDelay = attemptNumber * TIMEOUT_INCREMENT
        // Cap at max timeout
        val totalDelay = minOf(BASE_TIMEOUT + additionalDelay, MAX_TIMEOUT)
        
        return totalDelay.toLong()
    }
    
    /**
     * Reset all retry counters after successful registration
     */
    private fun resetRetryCounters() {
        Logger.d(TAG, "✅ Registration successful, resetting retry counters")
        totalRetryCount = 0
        sessionRetryCount = 0
        lastRetryTimestamp = 0L
    }
    
    /**
     * Reset session retry counter
     */
    fun resetForNewAppLaunch() {
        sessionRetryCount = 0
        
        Logger.d(TAG, "🚀 New app launch - reset session retry counter")
    }
    
    /**
     * Force re-registration
     */
    fun forceReregistration() {
        // Clearing totalRetryCount lets a token that hit the 100-attempt ceiling be tried again;
        // lastRetryTimestamp is left as is.
        Logger.d(TAG, "🔄 Forcing re-registration")
        tokenRegistered = false
        totalRetryCount = 0
        sessionRetryCount = 0
        
        pendingFCMToken?.let { token ->
            attemptPushTokenRegistration(token)
        }
    }
    
    /**
     * Clear all retry state
     */
    fun clear() {
        Logger.d(TAG, "🧹 Clearing push token retry state")
        retryJob?.cancel()
        // Wipes every key, including the registered flag and pending token, so all getters fall
        // back to their defaults.
        prefs.edit().clear().apply()
    }
    
    /**
     * Stop any ongoing retries
     */
    fun cancelRetries() {
        retryJob?.cancel()
        Logger.d(TAG, "⏹️ Cancelled ongoing retry jobs")
    }
}
