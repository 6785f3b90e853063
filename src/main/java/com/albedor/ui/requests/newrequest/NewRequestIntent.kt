package com.albedor.ui.requests.newrequest

import java.util.Date

/**
 * User intents for New Request screen.
 */
sealed interface NewRequestIntent {
    /**
     * User changed the amount input.
     * @param amount Amount as string
     */
    data class AmountChanged(val amount: String) : NewRequestIntent

    /**
     * User changed the comment text.
     * @param comment Comment text
     */
    data class CommentChanged(val comment: String) : NewRequestIntent

    /**
     * User selected a date from date picker.
     * @param date Selected date
     */
    data class DateSelected(val date: Date) : NewRequestIntent

    /**
     * User tapped on date picker field.
     */
    object ShowDatePicker : NewRequestIntent

    /**
     * User cancelled the form.
     */
    object Cancel : NewRequestIntent

    /**
     * User submitted the withdrawal request.
     */
    object SubmitRequest : NewRequestIntent
}
