/*
 * Drives the income projection screen. It builds one IncomeProjectionCalculator at construction,
 * then turns each input intent into a calculator update. After that update it copies the state,
 * storing the new input and the calculator's recomputed projectionData and summary. The calculator
 * holds the working inputs and cached results, and CalculatorScreen mirrors them, so each handler
 * must update the calculator before reading its results. Navigation and close intents emit one-off
 * events instead of changing state.
 */
package com.albedor.ui.calculator

import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import kotlin.math.round

class CalculatorViewModel(
    initialBalance: Double,
    suggestedContribution: Double? = null
) : StateViewModel<CalculatorScreen, CalculatorIntent, CalculatorEvent>(
    CalculatorScreen()
) {

    companion object {
        private const val TAG = "CalculatorViewModel"

        /**
         * Snaps value to the closest multiple of stepSize; round sends halves to the even
         * neighbour, so 1350 gives 13.5 → 14 → 1400 but 1250 gives 12.5 → 12 → 1200.
         */
        private fun roundToNearestStepSize(value: Double, stepSize: Double): Double {
            return round(value / stepSize) * stepSize
        }
    }

    init {
        // Use the suggested contribution (or 1000) rounded to the nearest 100
        val rawContribution = suggestedContribution ?: 1000.0
        // For example, a suggestion of 1234.5 becomes 1200, and a null suggestion stays at 1000.
        val defaultContribution = roundToNearestStepSize(rawContribution, 100.0)
        // Only balance and contribution are passed, so the other inputs take calculator defaults,
        // which equal CalculatorScreen's defaults and keep both in agreement.
        val calculator = IncomeProjectionCalculator(
            initialBalance = initialBalance,
            contributionAmount = defaultContribution
        )

        // The calculator's constructor has already computed its projection, so the first state
        // shows results.
        updateState { copy(
            calculator = calculator,
            currentBalance = initialBalance,
            contributionAmount = defaultContribution,
            projectionData = calculator.projectionData,
            summary = calculator.summary
        ) }
        Logger.d(TAG, "Calculator initialized with balance: $initialBalance, contribution: $defaultContribution (rounded from: $rawContribution)")
    }

    /**
     * Input intents recompute the projection directly inside the handler, while ViewDetailedTable
     * and Close only emit events and leave state untouched.
     */
    override fun reduce(intent: CalculatorIntent) {
        when (intent) {
            is CalculatorIntent.UpdateContribution -> updateContribution(intent.amount)
            is CalculatorIntent.UpdateFrequency -> updateFrequency(intent.frequency)
            is CalculatorIntent.UpdateYears -> updateYears(intent.years)
            is CalculatorIntent.UpdateMode -> updateMode(intent.mode)
            is CalculatorIntent.UpdateReturnRate -> updateReturnRate(intent.rate)
            CalculatorIntent.ViewDetailedTable -> sendEvent(CalculatorEvent.NavigateToDetailedTable)
            CalculatorIntent.Close -> sendEvent(CalculatorEvent.Close)
        }
    }

    private fun updateContribution(amount: Double) {
        // With no calculator in state, the intent is ignored and state stays unchanged.
        currentState.calculator?.let { calculator ->
            calculator.updateContribution(amount)
            // The amount is kept as given, without the 100-step rounding used at init.
            updateState { copy(
                contributionAmount = amount,
                projectionData = calculator.projectionData,
                summary = calculator.summary
            ) }
            Logger.d(TAG, "Updated contribution: $amount")
        }
    }

    private fun updateFrequency(frequency: ContributionFrequency) {
        currentState.calculator?.let { calculator ->
            calculator.updateFrequency(frequency)
            updateState { copy(
                contributionFrequency = frequency,
                projectionData = calculator.projectionData,
                summary = calculator.summary
            ) }
            Logger.d(TAG, "Updated frequency: ${frequency.displayName}")
        }
    }

    /**
     * The calculator truncates years times 12 to whole months, so 2.55 gives 30 months and
     * anything under 1/12 year leaves only the month-0 point.
     */
    private fun updateYears(years: Double) {
        currentState.calculator?.let { calculator ->
            calculator.updateYears(years)
            updateState { copy(
                projectionYears = years,
                projectionData = calculator.projectionData,
                summary = calculator.summary
            ) }
            Logger.d(TAG, "Updated years: $years")
        }
    }

    private fun updateMode(mode: ProjectionMode) {
        currentState.calculator?.let { calculator ->
            calculator.updateMode(mode)
            updateState { copy(
                mode = mode,
                projectionData = calculator.projectionData,
                summary = calculator.summary
            ) }
            Logger.d(TAG, "Updated mode: ${mode.displayName}")
        }
    }

    /**
     * rate is a percent, so 8.0 means 8%, which the calculator divides by 1200 to get about
     * 0.00667 per month.
     */
    private fun updateReturnRate(rate: Double) {
        currentState.calculator?.let { calculator ->
            calculator.updateReturnRate(rate)
            updateState { copy(
                annualReturnRate = rate,
                projectionData = calculator.projectionData,
                summary = calculator.summary
            ) }
            Logger.d(TAG, "Updated return rate: $rate%")
        }
    }

    /**
     * Get current screen state for the UI
     */
    fun getCurrentScreen(): CalculatorScreen {
        // Snapshots share one mutable calculator, so an older snapshot's calculator shows later
        // updates while its own projectionData and summary stay fixed.
        return currentState
    }
}
