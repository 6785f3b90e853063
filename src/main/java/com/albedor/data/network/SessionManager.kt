package com.albedor.data.network

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Singleton manager for session events across the app.
 *
 * This allows components like TokenRefreshInterceptor to notify the app
 * when the session has expired.
 */
object SessionManager {

    /**
     * No replay, so only collectors already subscribed get the event. The one-slot buffer lets
     * tryEmit hold an event for a subscribed collector without suspending.
     */
    private val _sessionExpiredEvents = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)
    val sessionExpiredEvents: SharedFlow<Unit> = _sessionExpiredEvents.asSharedFlow()

    /**
     * Notify that the session has expired and user needs to re-login.
     */
    fun notifySessionExpired() {
        // tryEmit never suspends, so it can be called from an OkHttp thread. Its result is
        // ignored, so an event that finds the buffer full is dropped.
        _sessionExpiredEvents.tryEmit(Unit)
    }
}
