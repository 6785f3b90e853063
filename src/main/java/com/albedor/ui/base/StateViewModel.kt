package com.albedor.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class StateViewModel<TScreen, TIntent, TEvent> constructor(
    initialState: TScreen,
) : ViewModel() {
    /**
     * This class only ever holds DataState, so StartState never comes from here.
     */
    private val _state = MutableStateFlow<StateScreen<TScreen, TEvent>>(
        StateScreen.DataState(data = initialState),
    )
    val state: StateFlow<StateScreen<TScreen, TEvent>> = _state.asStateFlow()

    /**
     * Holds at most one event. A second sendEvent before it is popped overwrites the first.
     */
    private var eventQueue: TEvent? = null

    protected abstract fun reduce(intent: TIntent)

    fun handleIntent(intent: TIntent) {
        reduce(intent)
    }

    /**
     * Update the current state with new data.
     * Only updates if the current state is DataState. The block gets the current data both as its
     * receiver and as its argument, so `copy(...)` and `it.copy(...)` both work.
     */
    fun updateState(block: TScreen.(TScreen) -> TScreen) {
        val currentScreenState = _state.value
        if (currentScreenState is StateScreen.DataState<TScreen, TEvent>) {
            val newData = currentScreenState.data.let { block(it, it) }
            // Each new DataState gets a fresh eventId. With nothing queued, the event is null and
            // the UI only renders.
            _state.value = StateScreen.DataState(data = newData, event = popEvent())
        }
    }

    /**
     * Send an event to be processed by the UI.
     * Generates a new eventId to ensure the event is only processed once per fragment instance.
     */
    fun sendEvent(event: TEvent) {
        // The state is always DataState here, so the event is popped at once. An identical
        // DataState made within the same millisecond is dropped by StateFlow.
        eventQueue = event
        val currentScreenState = _state.value
        if (currentScreenState is StateScreen.DataState<TScreen, TEvent>) {
            // Generate new eventId by creating a new DataState instance
            _state.value = StateScreen.DataState(
                data = currentScreenState.data,
                event = popEvent(),
            )
        }
    }

    private fun popEvent(): TEvent? {
        val event = eventQueue
        eventQueue = null
        return event
    }
    
    /**
     * Get the current state data synchronously.
     * @throws IllegalStateException if state is not initialized
     */
    @get:JvmName("currentStateValue")
    val currentState: TScreen get() = getCurrentState()

    fun getCurrentState(): TScreen {
        val currentScreenState = _state.value
        // A nullable TScreen whose data is null throws here as well.
        return when (currentScreenState) {
            is StateScreen.DataState<TScreen, TEvent> -> currentScreenState.data
                ?: throw IllegalStateException("State is not initialized")
            is StateScreen.StartState<*, *> -> {
                throw IllegalStateException("State is not initialized")
            }
        }
    }
}
