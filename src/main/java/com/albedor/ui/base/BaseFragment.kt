package com.albedor.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Base Fragment class that handles state observation and event handling.
 * Subclasses should override renderState() and handleEvent() to implement their UI updates.
 * Events are only processed once using eventId tracking.
 */
abstract class BaseFragment<TScreen, TIntent, TEvent> : Fragment() {

    protected abstract val viewModel: StateViewModel<TScreen, TIntent, TEvent>
    
    /**
     * Tracks the last processed event ID to prevent re-processing events.
     * It is kept in the view model, so a recreated fragment does not handle the same event again.
     */
    private var lastProcessedEventId: Long
        get() = viewModel.lastHandledEventId
        set(value) { viewModel.lastHandledEventId = value }

    /**
     * Called whenever a DataState is emitted. Override this to render the new state in the UI.
     */
    protected abstract fun renderState(state: TScreen)

    /**
     * Called when a new event occurs. Override this to handle one-time events like navigation.
     * Events are tracked by ID to ensure they're only processed once.
     */
    protected abstract fun handleEvent(event: TEvent)

    /**
     * Collection is tied to viewLifecycleOwner, so it stops with the view and starts again when a
     * new view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // When the view is stopped and then started again, the flow replays its latest
            // DataState. The eventId check below stops that DataState's event from being handled a
            // second time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { screenState ->
                    when (screenState) {
                        is StateScreen.DataState<TScreen, TEvent> -> {
                            // Always render the state first
                            renderState(screenState.data)
                            
                            // Handle event only if it hasn't been processed yet
                            val event = screenState.event
                            if (event != null && screenState.eventId > lastProcessedEventId) {
                                // The id is recorded before handling, so an exception in
                                // handleEvent does not lead to the same event being replayed.
                                lastProcessedEventId = screenState.eventId
                                handleEvent(event)
                            }
                        }
                        is StateScreen.StartState<*, *> -> {
                            // Nothing to render for the start state
                        }
                    }
                }
            }
        }
    }
}
