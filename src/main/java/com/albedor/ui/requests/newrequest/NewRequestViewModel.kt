/*
 * Backs a screen for creating a withdrawal request: each intent passed to reduce either rewrites
 * the NewRequestScreen state through updateState or emits a one-off NewRequestEvent through
 * sendEvent. The amount and date handlers each validate their own field and recompute isFormValid
 * from the stored flag of the other field, so the form passes only once both are valid. Submission
 * snapshots the state, checks it, then in a viewModelScope coroutine reads user data from
 * SecurePreferences and calls RequestsRepository. Any exception is mapped by handleError to an
 * error state and user-facing events, and small helpers format cent amounts as dollar strings.
 */
package com.albedor.ui.requests.newrequest

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.albedor.data.local.SecurePreferences
import com.albedor.data.repository.RequestsRepository
import com.albedor.data.repository.UserRepository
import com.albedor.extension.defaultWithdrawalDate
import com.albedor.extension.minimumWithdrawalDate
import com.albedor.extension.toIso8601String
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import java.io.EOFException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.Date
import kotlin.math.roundToLong
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * The initial state has isFormValid false, so submitRequest refuses to send until an amount has
 * passed handleAmountChanged; the date starts at defaultWithdrawalDate, with minimumWithdrawalDate
 * as the lower bound.
 */
class NewRequestViewModel(
    private val requestsRepository: RequestsRepository,
    private val userRepository: UserRepository,
    private val securePreferences: SecurePreferences
) : StateViewModel<NewRequestScreen, NewRequestIntent, NewRequestEvent>(
    NewRequestScreen(
        selectedDate = defaultWithdrawalDate,
        minimumDate = minimumWithdrawalDate,
        isDateValid = true,  // Default date is always valid
        isFormValid = false
    )
) {

    companion object {
        private const val TAG = "NewRequestViewModel"
        private const val MIN_AMOUNT_CENTS = 100L // $1.00
        private const val MAX_AMOUNT_CENTS = 100_000_000L // $1,000,000.00
    }

    init {
        Logger.d(TAG, "NewRequestViewModel initialized")

        // Debug initial state
        Logger.d(TAG, "Initial state - isDateValid: true, isAmountValid: false, isFormValid: false")
        Logger.d(TAG, "Default date: ${defaultWithdrawalDate}")
        Logger.d(TAG, "Minimum date: ${minimumWithdrawalDate}")
    }

    /**
     * ShowDatePicker and Cancel change no state; they only emit events for the screen to act on.
     */
    override fun reduce(intent: NewRequestIntent) {
        when (intent) {
            is NewRequestIntent.AmountChanged -> handleAmountChanged(intent.amount)
            is NewRequestIntent.CommentChanged -> handleCommentChanged(intent.comment)
            is NewRequestIntent.DateSelected -> handleDateSelected(intent.date)
            NewRequestIntent.ShowDatePicker -> sendEvent(NewRequestEvent.ShowDatePicker)
            NewRequestIntent.SubmitRequest -> submitRequest()
            NewRequestIntent.Cancel -> handleCancel()
        }
    }

    private fun handleAmountChanged(amount: String) {
        // Debug logging
        Logger.d(TAG, "=== Amount Changed ===")
        Logger.d(TAG, "Raw input: '$amount'")

        // Remove any non-numeric characters except decimal point
        val cleanAmount = amount.replace(Regex("[^0-9.]"), "")

        // Convert to cents
        val amountInCents = try {
            if (cleanAmount.isNotBlank()) {
                (cleanAmount.toDoubleOrNull() ?: 0.0).times(100).roundToLong()
            } else {
                // Blank input maps to 0 cents, which fails the inclusive 100..100_000_000 range
                // check; 0.5 gives 50 cents and fails, while exactly 1.00 and 1000000.00 pass.
                0L
            }
        } catch (e: Exception) {
            // A parse failure yields 0 cents, so the amount is marked invalid instead of the
            // exception propagating.
            Logger.e(TAG, "Error parsing amount: $cleanAmount", e)
            0L
        }

        // Validate amount
        val isValid = amountInCents in MIN_AMOUNT_CENTS..MAX_AMOUNT_CENTS

        // Check form validity
        val isFormValid = isValid && currentState.isDateValid

        // Debug logging
        Logger.d(TAG, "Clean amount: '$cleanAmount'")
        Logger.d(TAG, "Amount in cents: $amountInCents")
        Logger.d(TAG, "Amount valid range: $MIN_AMOUNT_CENTS - $MAX_AMOUNT_CENTS cents")
        Logger.d(TAG, "Is amount valid: $isValid")
        Logger.d(TAG, "Is date valid: ${currentState.isDateValid}")
        Logger.d(TAG, "Is form valid: $isFormValid")
        Logger.d(TAG, "==================")

        // The cleaned string, not the raw input, is stored as amount.
        updateState {
            copy(
                amount = cleanAmount,
                amountInCents = amountInCents,
                isAmountValid = isValid,
                isFormValid = isFormValid
            )
        }
    }

    private fun handleCommentChanged(comment: String) {
        Logger.d(TAG, "Comment changed: ${comment.length} chars")

        // Don't modify comment - preserve everything user enters including newlines
        updateState {
            copy(comment = comment)
        }
    }

    private fun handleDateSelected(date: Date) {
        Logger.d(TAG, "=== Date Selected ===")
        Logger.d(TAG, "Selected date: $date")

        // Falls back to minimumWithdrawalDate when the state holds no minimum.
        val minDate = currentState.minimumDate ?: minimumWithdrawalDate
        // The check is inclusive: Date equality compares milliseconds, so a date equal to the
        // minimum passes and one a millisecond earlier fails.
        val isValid = date.after(minDate) || date == minDate
        // Uses the stored amount flag, mirroring handleAmountChanged, so whichever field changes
        // last sets isFormValid from the latest values of both.
        val isFormValid = currentState.isAmountValid && isValid

        // Debug logging
        Logger.d(TAG, "Minimum date: $minDate")
        Logger.d(TAG, "Is date valid: $isValid")
        Logger.d(TAG, "Is amount valid: ${currentState.isAmountValid}")
        Logger.d(TAG, "Is form valid: $isFormValid")
        Logger.d(TAG, "==================")

        updateState {
            copy(
                selectedDate = date,
                isDateValid = isValid,
                isFormValid = isFormValid
            )
        }
    }

    private fun handleCancel() {
        Logger.d(TAG, "Request cancelled")
        sendEvent(NewRequestEvent.NavigateBack)
    }

    private fun submitRequest() {
        Logger.d(TAG, "=== Submit Request Clicked ===")
        // Snapshot of the state at the time of submission
        val currentState = this.currentState
        Logger.d(TAG, "Form validation state:")
        Logger.d(TAG, "  - isFormValid: ${currentState.isFormValid}")
        Logger.d(TAG, "  - isAmountValid: ${currentState.isAmountValid}")
        Logger.d(TAG, "  - isDateValid: ${currentState.isDateValid}")
        Logger.d(TAG, "  - amountInCents: ${currentState.amountInCents}")
        Logger.d(TAG, "  - selectedDate: ${currentState.selectedDate}")

        if (!currentState.isFormValid) {
            Logger.w(TAG, "VALIDATION FAILED - Form not valid")
            Logger.w(TAG, "  - Amount valid: ${currentState.isAmountValid}")
            Logger.w(TAG, "  - Date valid: ${currentState.isDateValid}")
            sendEvent(NewRequestEvent.ShowError("Please fill in all required fields"))
            return
        }

        // This check runs on the same snapshot the coroutine reads, which is what keeps the !! on
        // selectedDate below from throwing.
        if (currentState.selectedDate == null) {
            Logger.w(TAG, "VALIDATION FAILED - No date selected")
            sendEvent(NewRequestEvent.ShowError("Please select a withdrawal date"))
            return
        }

        Logger.d(TAG, "Validation passed - proceeding with submission")
        Logger.d(TAG, "===============================")

        // The coroutine reads the local snapshot, not the property, so edits made while the
        // request is in flight do not change the amount, date or comment that are sent;
        // isSubmitting is raised and any earlier error cleared first.
        viewModelScope.launch {
            updateState { copy(isSubmitting = true, error = null) }

            try {
                Logger.d(TAG, "Submitting withdrawal request")
                Logger.d(TAG, "Amount: ${currentState.amountInCents} cents")
                Logger.d(TAG, "Date: ${currentState.selectedDate}")
                Logger.d(TAG, "Comment: ${currentState.comment}")

                // Get user information for the request
                val userName = securePreferences.getUserFirstName() ?: "User"
                // Missing preferences fall back to placeholder strings instead of aborting, and
                // the account id is what is passed as accountName.
                val accountId = securePreferences.getActiveAccountId() ?: "Unknown Account"

                // Format date for API as ISO8601
                val formattedDate = currentState.selectedDate!!.toIso8601String()
                Logger.d(TAG, "Formatted date for API: $formattedDate")
                Logger.d(TAG, "User: $userName, Account: $accountId")

                // A blank or whitespace-only comment is sent as null; any other comment is sent
                // unchanged, newlines included.
                val request = requestsRepository.submitWithdrawalRequestWithNotification(
                    amount = currentState.amountInCents,
                    comment = currentState.comment.takeIf { it.isNotBlank() },
                    dateWithdraw = formattedDate,
                    userName = userName,
                    accountName = accountId
                )

                Logger.d(TAG, "Withdrawal request submitted successfully - ID: ${request.id}")

                // On success isSubmitting is cleared and three events go out in order: success,
                // toast, then NavigateBack.
                updateState { copy(isSubmitting = false) }
                sendEvent(NewRequestEvent.RequestSubmittedSuccessfully)
                sendEvent(NewRequestEvent.ShowToast("Withdrawal request submitted successfully"))
                sendEvent(NewRequestEvent.NavigateBack)

            } catch (e: Exception) {
                Logger.e(TAG, "Error submitting withdrawal request", e)
                handleError(e)
            }
        }
    }

    /**
     * Maps a failure to ShowError events and a NewRequestError stored in state, and every branch
     * ends with isSubmitting false. For example, an HttpException with code 401 shows the session
     * message and stores SubmitError, while a 404 falls to the generic else branch.
     */
    private fun handleError(exception: Exception) {
        val errorState = when (exception) {
            is UnknownHostException, is ConnectException -> {
                Logger.e(TAG, "Network error", exception)
                sendEvent(NewRequestEvent.ShowError("Network error. Please check your connection."))
                NewRequestError.NetworkError
            }
            is JsonSyntaxException, is EOFException -> {
                // JSON parsing errors often occur after successful POST requests
                // when the server returns an empty response
                Logger.e(TAG, "JSON parsing error - likely empty response", exception)
                Logger.w(TAG, "Treating as success since main request likely succeeded")
                // This branch sends the same three events as the success path and yields null, so
                // the final updateState leaves no error in state.
                sendEvent(NewRequestEvent.RequestSubmittedSuccessfully)
                sendEvent(NewRequestEvent.ShowToast("Withdrawal request submitted successfully"))
                sendEvent(NewRequestEvent.NavigateBack)
                null
            }
            is HttpException -> {
                Logger.e(TAG, "HTTP error: ${exception.code()}", exception)
                when (exception.code()) {
                    400 -> {
                        sendEvent(NewRequestEvent.ShowError("Invalid request. Please check your input."))
                        NewRequestError.ValidationError("Invalid request")
                    }
                    401 -> {
                        sendEvent(NewRequestEvent.ShowError("Session expired. Please login again."))
                        NewRequestError.SubmitError
                    }
                    500, 502, 503 -> {
                        sendEvent(NewRequestEvent.ShowError("Server error. Please try again later."))
                        NewRequestError.SubmitError
                    }
                    else -> {
                        sendEvent(NewRequestEvent.ShowError("Error submitting request"))
                        NewRequestError.SubmitError
                    }
                }
            }
            else -> {
                Logger.e(TAG, "Unknown error", exception)
                // The exception's own message is shown when present; otherwise a fixed fallback
                // text is used.
                sendEvent(NewRequestEvent.ShowError(exception.message ?: "Unknown error occurred"))
                NewRequestError.UnknownError(exception.message ?: "Unknown error")
            }
        }

        updateState { copy(isSubmitting = false, error = errorState) }
    }

    /**
     * Resets only error; isSubmitting and any events already sent are left as they are.
     */
    fun clearError() {
        updateState { copy(error = null) }
    }

    /**
     * Divides cents by 100 for display, so 123456 gives "$1234.56" with no thousands grouping; 0
     * cents, as after empty or unparsable input, gives an empty string. String.format uses the
     * default locale, so the decimal separator can differ.
     */
    fun getFormattedAmount(): String {
        val amount = currentState.amountInCents / 100.0
        return if (amount > 0) {
            String.format("$%.2f", amount)
        } else {
            ""
        }
    }

    /**
     * Yields "$1.00", and the maximum helper below yields "$1000000.00", the same bounds that
     * handleAmountChanged checks.
     */
    fun getMinimumAmountString(): String = String.format("$%.2f", MIN_AMOUNT_CENTS / 100.0)

    fun getMaximumAmountString(): String = String.format("$%.2f", MAX_AMOUNT_CENTS / 100.0)
}
