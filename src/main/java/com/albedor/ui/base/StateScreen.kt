package com.albedor.ui.base

/**
 * A DataState built without an eventId takes the current time in milliseconds. copy() keeps the
 * old id.
 */
sealed class StateScreen<TData, TEvent> {
    /**
     * Initial state when no data has been loaded yet.
     * Note: StateViewModel always starts with DataState.
     */
    class StartState<TData, TEvent> : StateScreen<TData, TEvent>()

    /**
     * State containing the current data and an optional event.
     * @param eventId Timestamp-based identifier used by the UI to handle each event only once
     */
    data class DataState<TData, TEvent>(
        val data: TData,
        val event: TEvent? = null,
        val eventId: Long = System.currentTimeMillis(),
    ) : StateScreen<TData, TEvent>()
}
