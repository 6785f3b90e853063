package com.albedor.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class StateViewModel<TScreen, TIntent, TEvent> constructor(
    initialState: TScreen,
) : ViewModel() {
    /**
     * This class only ever holds DataState, so StartState never comes from here. Every state is
     * delivered to collectors in order (nothing is conflated), so an event is not lost when another
     * event or a state update follows it at once; a new collector gets the latest state.
     */
    private val _state = MutableSharedFlow<StateScreen<TScreen, TEvent>>(
        replay = 1,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    ).apply { tryEmit(StateScreen.DataState(data = initialState)) }
    val state: SharedFlow<StateScreen<TScreen, TEvent>> = _state.asSharedFlow()

    private val currentScreenState: StateScreen<TScreen, TEvent> get() = _state.replayCache.last()

    /**
     * The eventId of the last event a screen handled. It lives here, as long as the state does, so
     * a screen recreated on rotation does not handle the latest state's event again.
     */
    var lastHandledEventId = 0L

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
        val currentScreenState = currentScreenState
        if (currentScreenState is StateScreen.DataState<TScreen, TEvent>) {
            val newData = currentScreenState.data.let { block(it, it) }
            // Each new DataState gets a fresh eventId. With nothing queued, the event is null and
            // the UI only renders.
            _state.tryEmit(StateScreen.DataState(data = newData, event = popEvent()))
        }
    }

    /**
     * Send an event to be processed by the UI.
     * Generates a new eventId to ensure the event is only processed once.
     */
    fun sendEvent(event: TEvent) {
        // The state is always DataState here, so the event is popped at once.
        eventQueue = event
        val currentScreenState = currentScreenState
        if (currentScreenState is StateScreen.DataState<TScreen, TEvent>) {
            // Generate new eventId by creating a new DataState instance
            _state.tryEmit(StateScreen.DataState(
                data = currentScreenState.data,
                event = popEvent(),
            ))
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
        val currentScreenState = currentScreenState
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
