/*
 * Turns Add Funds screen intents into state changes and one-off events: reduce sends each intent
 * to a handler, which either rewrites the AddFundsScreen state through updateState copies or emits
 * an AddFundsEvent through sendEvent. Typed or preset amounts become whole cents plus a validity
 * flag, and that flag gates the Next step. Confirming passes the stored cents on to navigation.
 * The wire-instructions download runs in viewModelScope, toggles isLoading, and keeps the bytes in
 * state, where getPdfData reads them.
 */
package com.albedor.ui.addfunds

import androidx.lifecycle.viewModelScope
import com.albedor.data.repository.ContributionRepository
import com.albedor.data.repository.UserRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for the Add Funds screen.
 * Manages contribution input state and wire instructions download.
 */
class AddFundsViewModel(
    private val contributionRepository: ContributionRepository,
    private val userRepository: UserRepository
) : StateViewModel<AddFundsScreen, AddFundsIntent, AddFundsEvent>(
    initialState = AddFundsScreen()
) {

    override fun reduce(intent: AddFundsIntent) {
        when (intent) {
            is AddFundsIntent.SetInitialAmount -> handleSetInitialAmount(intent.amountInCents)
            is AddFundsIntent.AmountChanged -> handleAmountChanged(intent.amount)
            is AddFundsIntent.ViewWireInstructions -> handleViewWireInstructions()
            is AddFundsIntent.CloseWireInstructions -> handleCloseWireInstructions()
            is AddFundsIntent.NextClicked -> handleNextClicked()
            is AddFundsIntent.ConfirmContribution -> handleConfirmContribution()
            is AddFundsIntent.DismissError -> handleDismissError()
            is AddFundsIntent.BackPressed -> handleBackPressed()
        }
    }

    /**
     * Amounts of zero or less leave state untouched. For 12345 cents the field shows "123" (123.45
     * formatted with no decimals), while amountInCents keeps 12345.
     */
    private fun handleSetInitialAmount(amountInCents: Long) {
        if (amountInCents > 0) {
            val dollarAmount = amountInCents / 100.0
            val formattedAmount = "%.0f".format(dollarAmount)
            updateState {
                copy(
                    amountInput = formattedAmount,
                    amountInCents = amountInCents,
                    isValidAmount = true,
                    error = null
                )
            }
        }
    }

    private fun handleAmountChanged(amount: String) {
        updateState {
            // Strips grouping and currency marks, so "$1,250.50" becomes "1250.50".
            val sanitized = amount.replace(",", "").replace("$", "").trim()
            val valid = sanitized.isNotEmpty() && sanitized.toDoubleOrNull()?.let { it > 0 } ?: false
            val cents = if (valid) {
                try {
                    BigDecimal(sanitized).multiply(BigDecimal(100)).toLong()
                } catch (_: Exception) {
                    0L
                }
            } else 0L

            // The field keeps the sanitized text, so typed commas and dollar signs vanish from the
            // input.
            copy(
                amountInput = sanitized,
                amountInCents = cents,
                // An amount under one cent gives 0 cents and is not valid.
                isValidAmount = valid && cents > 0,
                error = null
            )
        }
    }

    private fun handleViewWireInstructions() {
        viewModelScope.launch {
            try {
                // The loading flag is set inside try so that the catch below can reset it on
                // failure.
                updateState { copy(isLoading = true) }

                // The download and the byte read run on the IO dispatcher, off the main thread.
                val pdfBytes = withContext(Dispatchers.IO) {
                    contributionRepository.downloadWireInstructions().bytes()
                }

                updateState {
                    copy(
                        isLoading = false,
                        pdfData = pdfBytes,
                        showWireInstructions = true
                    )
                }
            } catch (e: Exception) {
                // On failure showWireInstructions keeps its previous value and only the error is
                // set.
                Logger.e("AddFundsViewModel", "Error downloading wire instructions", e)
                updateState {
                    copy(
                        isLoading = false,
                        error = AddFundsError.WireInstructionsError
                    )
                }
            }
        }
    }

    private fun handleCloseWireInstructions() {
        updateState { copy(showWireInstructions = false) }
    }

    private fun handleNextClicked() {
        // Uses the flag set by the amount handlers and does not parse the input again.
        if (currentState.isValidAmount) {
            sendEvent(AddFundsEvent.ShowConfirmationDialog)
        } else {
            updateState { copy(error = AddFundsError.InvalidAmount) }
        }
    }

    private fun handleConfirmContribution() {
        updateState { copy(error = null) }
        sendEvent(AddFundsEvent.TriggerHapticFeedback)
        // Sends the stored cents as they are, after the haptic event, without checking
        // isValidAmount again.
        sendEvent(AddFundsEvent.NavigateToProgress(currentState.amountInCents))
    }

    private fun handleDismissError() {
        updateState { copy(error = null) }
    }

    private fun handleBackPressed() {
        sendEvent(AddFundsEvent.NavigateBack)
    }

    /**
     * Gets the PDF data for viewing wire instructions.
     */
    fun getPdfData(): ByteArray? = currentState.pdfData
}
