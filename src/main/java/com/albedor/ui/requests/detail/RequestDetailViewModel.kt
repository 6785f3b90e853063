/*
 * Drives the request detail screen for one withdrawal request. Its state is built once, at
 * construction, from that request, and nothing here changes it. The only intent handled, Close,
 * logs the action and emits a NavigateBack event.
 */
package com.albedor.ui.requests.detail

import com.albedor.data.dto.WithdrawalRequest
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger

/**
 * ViewModel for Request Detail screen.
 * Simple MVI pattern with StateViewModel base.
 */
class RequestDetailViewModel(
    request: WithdrawalRequest
) : StateViewModel<RequestDetailScreen, RequestDetailIntent, RequestDetailEvent>(
    initialState = RequestDetailScreen(request = request)
) {

    companion object {
        private const val TAG = "RequestDetailViewModel"
    }

    override fun reduce(intent: RequestDetailIntent) {
        when (intent) {
            RequestDetailIntent.Close -> handleClose()
        }
    }

    private fun handleClose() {
        Logger.d(TAG, "Closing request detail")
        // Navigation is sent as an event, and the screen state is left as it was.
        sendEvent(RequestDetailEvent.NavigateBack)
    }
}
