package com.albedor.ui.base

/**
 * A DataState built without an eventId takes the next number of a counter, so each new DataState
 * has a larger id than every one before it. copy() keeps the old id.
 */
sealed class StateScreen<TData, TEvent> {
    /**
     * Initial state when no data has been loaded yet.
     * Note: StateViewModel always starts with DataState.
     */
    class StartState<TData, TEvent> : StateScreen<TData, TEvent>()

    /**
     * State containing the current data and an optional event.
     * @param eventId Increasing identifier used by the UI to handle each event only once
     */
    data class DataState<TData, TEvent>(
        val data: TData,
        val event: TEvent? = null,
        val eventId: Long = nextEventId.incrementAndGet(),
    ) : StateScreen<TData, TEvent>()

    private companion object {
        val nextEventId = java.util.concurrent.atomic.AtomicLong()
    }
}
