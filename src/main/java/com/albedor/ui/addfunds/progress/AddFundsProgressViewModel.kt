/*
 * Runs the add-funds confirmation as three ordered network steps (notifying the fund manager,
 * sending a DocuSign addendum for the active account, and downloading wire instructions) and
 * mirrors each step's status and error text into the screen state. reduce routes intents:
 * StartProcess and RetryClicked launch executeSequentialAPICalls in viewModelScope, and the other
 * intents only emit one-shot events. A step starts only after the previous one reached Success, so
 * the first failure leaves the later steps Pending. On full success the downloaded PDF bytes are
 * stored in state and handed to the success navigation event.
 */
package com.albedor.ui.addfunds.progress

import androidx.lifecycle.viewModelScope
import com.albedor.data.repository.ContributionRepository
import com.albedor.data.repository.UserRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * amountInCents seeds the initial screen state and is passed unchanged to step 1 and to the
 * success event.
 */
class AddFundsProgressViewModel(
    private val amountInCents: Long,
    private val contributionRepository: ContributionRepository,
    private val userRepository: UserRepository,
) : StateViewModel<AddFundsProgressScreen, AddFundsProgressIntent, AddFundsProgressEvent>(
    initialState = AddFundsProgressScreen(amountInCents = amountInCents)
) {

    /**
     * Each branch returns at once; only StartProcess and RetryClicked start coroutine work, and
     * the rest read currentState or send an event.
     */
    override fun reduce(intent: AddFundsProgressIntent) {
        when (intent) {
            AddFundsProgressIntent.StartProcess -> startProgressSequence()
            AddFundsProgressIntent.RetryClicked -> handleRetry()
            AddFundsProgressIntent.CancelClicked -> handleCancel()
            AddFundsProgressIntent.ViewErrorDetails -> handleViewErrorDetails()
            AddFundsProgressIntent.ShareError -> handleShareError()
        }
    }

    /** Starts the sequential API call process */
    private fun startProgressSequence() {
        // Each call launches a new coroutine in viewModelScope; nothing here stops a sequence that
        // an earlier call started.
        viewModelScope.launch {
            executeSequentialAPICalls()
        }
    }

    /** Retry the entire process */
    private fun handleRetry() {
        // Reset all steps to pending
        updateState {
            // Clearing every status, error and pdfData keeps buildErrorMessage and the
            // screen from showing results of the earlier attempt.
            it.copy(
                step1Status = ProgressStatus.Pending,
                step1Error = null,
                step2Status = ProgressStatus.Pending,
                step2Error = null,
                step3Status = ProgressStatus.Pending,
                step3Error = null,
                isRetrying = true,
                pdfData = null
            )
        }

        // Restart the sequence
        startProgressSequence()
    }

    /** Cancel and navigate back */
    private fun handleCancel() {
        // Only the navigation event is sent; the state and any launched sequence are left as they
        // are.
        sendEvent(AddFundsProgressEvent.NavigateBack)
    }

    /** View error details in a dialog */
    private fun handleViewErrorDetails() {
        // The text is built from currentState at the moment of the click, so it covers only the
        // steps that have failed so far.
        val errorDetails = buildErrorMessage()
        sendEvent(AddFundsProgressEvent.ShowErrorDialog("Error Details", errorDetails))
    }

    /** Share error details */
    private fun handleShareError() {
        val errorMessage = buildErrorMessage()
        sendEvent(AddFundsProgressEvent.ShareErrorText(errorMessage))
    }

    /** Build comprehensive error message from all failed steps */
    private fun buildErrorMessage(): String {
        // Messages are added in step order, so the text always lists step 1 before step 2 before
        // step 3.
        val errors = mutableListOf<String>()

        currentState.step1Error?.let {
            errors.add("Step 1 - Notifying Fund Manager:\n$it")
        }
        currentState.step2Error?.let {
            errors.add("Step 2 - Generating DocuSign Package:\n$it")
        }
        currentState.step3Error?.let {
            errors.add("Step 3 - Sending Wire Instructions:\n$it")
        }

        // For example, if only step2Error is "timeout", the result is "Step 2 - Generating
        // DocuSign Package:\ntimeout"; two or more errors are separated by a blank line.
        return if (errors.isEmpty()) {
            "No errors found"
        } else {
            errors.joinToString("\n\n")
        }
    }

    /**
     * Executes the 3 API calls SEQUENTIALLY:
     * 1. sendFundManagerNotification
     * 2. sendDocuSignAddendum
     * 3. downloadWireInstructions
     *
     * Each step waits for the previous one to complete successfully.
     * If any step fails, the sequence stops and shows an error.
     */
    private suspend fun executeSequentialAPICalls() {
        // The outer try handles exceptions thrown outside the per-step catches, such as from the
        // user repository reads made before step 1's own try.
        try {
            // ========================================
            // STEP 1: Notify Fund Manager
            // ========================================
            updateState { it.copy(step1Status = ProgressStatus.Loading) }

            // A missing first name falls back to "User", but a missing account ID ends the run
            // because step 2 needs it.
            val firstName = userRepository.getUserFirstName() ?: "User"
            val accountId = userRepository.getActiveAccountId()

            // This return marks step 1 as failed even though the notification was never attempted,
            // and steps 2 and 3 stay Pending.
            if (accountId == null) {
                Logger.e("AddFundsProgressVM", "❌ No active account ID found")
                updateState {
                    it.copy(
                        step1Status = ProgressStatus.Error,
                        step1Error = "No active account found. Please select an account."
                    )
                }
                return
            }

            try {
                // The account name is passed as the fixed text "Account", not a value read from
                // the user repository.
                contributionRepository.sendFundManagerNotification(
                    userName = firstName,
                    accountName = "Account",
                    amount = amountInCents
                )
                Logger.d("AddFundsProgressVM", "✅ Step 1: Fund manager notification sent")
                updateState { it.copy(step1Status = ProgressStatus.Success) }

                // Short pause before moving to next step
                delay(300)
            } catch (e: Exception) {
                Logger.e("AddFundsProgressVM", "❌ Step 1: Fund manager notification failed", e)
                // e.message can be null, so each step's catch supplies its own fallback text for
                // the error shown and shared later.
                updateState {
                    it.copy(
                        step1Status = ProgressStatus.Error,
                        step1Error = e.message ?: "Failed to notify fund manager"
                    )
                }
                return // Stop execution - don't proceed to Step 2
            }

            // ========================================
            // STEP 2: Generate DocuSign Package
            // ========================================
            updateState { it.copy(step2Status = ProgressStatus.Loading) }

            try {
                // accountId is non-null here because of the early return above, so it can be
                // passed directly.
                contributionRepository.sendDocuSignAddendum(accountId)
                Logger.d("AddFundsProgressVM", "✅ Step 2: DocuSign addendum sent")
                updateState { it.copy(step2Status = ProgressStatus.Success) }

                // Short pause before moving to next step
                delay(300)
            } catch (e: Exception) {
                Logger.e("AddFundsProgressVM", "❌ Step 2: DocuSign addendum failed", e)
                updateState {
                    it.copy(
                        step2Status = ProgressStatus.Error,
                        step2Error = e.message ?: "Failed to generate DocuSign package"
                    )
                }
                return // Stop execution - don't proceed to Step 3
            }

            // ========================================
            // STEP 3: Download Wire Instructions
            // ========================================
            updateState { it.copy(step3Status = ProgressStatus.Loading) }

            try {
                // Both the download call and reading the whole body into a ByteArray run on
                // Dispatchers.IO; the result comes back to the launching context before the state
                // update.
                val bytes = withContext(Dispatchers.IO) {
                    contributionRepository.downloadWireInstructions().bytes()
                }
                Logger.d("AddFundsProgressVM", "✅ Step 3: Wire instructions downloaded")

                // pdfData is stored together with Success, so the screen state already holds the
                // bytes before the navigation event is sent.
                updateState {
                    it.copy(
                        step3Status = ProgressStatus.Success,
                        pdfData = bytes
                    )
                }

                // Short pause before navigating
                delay(500)

                // All steps complete! Navigate to success screen with wire instructions
                sendEvent(
                    AddFundsProgressEvent.NavigateToSuccess(
                        amountInCents = amountInCents,
                        pdfData = bytes
                    )
                )

            } catch (e: Exception) {
                Logger.e("AddFundsProgressVM", "❌ Step 3: Wire instructions download failed", e)
                // Anything thrown inside this try, including during the delay or the event send
                // after a successful download, sets step 3 to Error.
                updateState {
                    it.copy(
                        step3Status = ProgressStatus.Error,
                        step3Error = e.message ?: "Failed to download wire instructions"
                    )
                }
                return
            }

        } catch (e: Exception) {
            // Reached only for exceptions the step catches did not handle; the failed step is
            // inferred from whichever status is still Loading.
            Logger.e("AddFundsProgressVM", "❌ Unexpected error in progress sequence", e)

            // Determine which step failed based on current status
            when {
                // For example, if getActiveAccountId throws, step 1 was already set to Loading, so
                // step 1 becomes Error with the exception's message.
                currentState.step1Status == ProgressStatus.Loading -> {
                    updateState {
                        it.copy(
                            step1Status = ProgressStatus.Error,
                            step1Error = e.message ?: "Unexpected error"
                        )
                    }
                }
                // Checked only when step 1 is not Loading, so the earliest running step wins if
                // more than one is Loading.
                currentState.step2Status == ProgressStatus.Loading -> {
                    updateState {
                        it.copy(
                            step2Status = ProgressStatus.Error,
                            step2Error = e.message ?: "Unexpected error"
                        )
                    }
                }
                // If no step is Loading, none of these branches match and the error is only
                // logged, with the state unchanged.
                currentState.step3Status == ProgressStatus.Loading -> {
                    updateState {
                        it.copy(
                            step3Status = ProgressStatus.Error,
                            step3Error = e.message ?: "Unexpected error"
                        )
                    }
                }
            }
        }
    }
}
