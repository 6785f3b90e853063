/*
 * Actions the calculator screen accepts: field updates that carry Double or enum values, plus two
 * parameterless requests.
 */
package com.albedor.ui.calculator

sealed interface CalculatorIntent {
    /**
     * Contribution, years and rate all arrive as Double.
     */
    data class UpdateContribution(val amount: Double) : CalculatorIntent
    data class UpdateYears(val years: Double) : CalculatorIntent
    data class UpdateReturnRate(val rate: Double) : CalculatorIntent
    data class UpdateFrequency(val frequency: ContributionFrequency) : CalculatorIntent
    data class UpdateMode(val mode: ProjectionMode) : CalculatorIntent
    data object ViewDetailedTable : CalculatorIntent
    data object Close : CalculatorIntent
}
