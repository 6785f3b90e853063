package com.albedor.ui.requests.detail

/**
 * One-time navigation side-effect from the detail screen.
 */
sealed class RequestDetailEvent {

    /**
     * The only event; the fragment dismisses the sheet when it receives it.
     */
    object NavigateBack : RequestDetailEvent()
}
