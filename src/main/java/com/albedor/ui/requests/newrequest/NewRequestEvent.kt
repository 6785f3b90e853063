package com.albedor.ui.requests.newrequest

/**
 * One-time events for New Request screen.
 */
sealed class NewRequestEvent {
    /**
     * Request submitted successfully.
     */
    object RequestSubmittedSuccessfully : NewRequestEvent()

    /**
     * Show error message to user.
     */
    data class ShowError(val message: String) : NewRequestEvent()

    /**
     * Show toast message.
     */
    data class ShowToast(val message: String) : NewRequestEvent()

    /**
     * Navigate back to previous screen.
     */
    object NavigateBack : NewRequestEvent()

    /**
     * Show date picker dialog.
     */
    object ShowDatePicker : NewRequestEvent()
}
