package com.albedor.ui.requests.newrequest

import java.util.Date

/**
 * UI state for New Request screen.
 */
data class NewRequestScreen(
    /**
     * Amount as entered text.
     */
    val amount: String = "",

    /**
     * User comment/description.
     */
    val comment: String = "",

    /**
     * Selected withdrawal date.
     */
    val selectedDate: Date? = null,

    /**
     * Minimum allowed withdrawal date.
     */
    val minimumDate: Date? = null,

    /**
     * Whether request is being submitted.
     */
    val isSubmitting: Boolean = false,

    /**
     * Error to display.
     */
    val error: NewRequestError? = null,

    /**
     * Amount in cents.
     */
    val amountInCents: Long = 0L,

    /**
     * Amount is valid.
     */
    val isAmountValid: Boolean = false,

    /**
     * Date is valid.
     */
    val isDateValid: Boolean = false,

    /**
     * Whether entire form is valid for submission.
     */
    val isFormValid: Boolean = false
)
