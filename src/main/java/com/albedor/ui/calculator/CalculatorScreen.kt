/*
 * Immutable snapshot of the calculator's inputs and results. Its defaults match
 * IncomeProjectionCalculator's defaults, and the view model fills in calculator, projectionData
 * and summary.
 */
package com.albedor.ui.calculator

data class CalculatorScreen(
    val calculator: IncomeProjectionCalculator? = null,
    val currentBalance: Double = 0.0,
    val contributionAmount: Double = 1000.0,
    val contributionFrequency: ContributionFrequency = ContributionFrequency.MONTHLY,
    val projectionYears: Double = 7.0,
    val mode: ProjectionMode = ProjectionMode.REINVEST,
    val annualReturnRate: Double = 8.0,
    val projectionData: List<ProjectionDataPoint> = emptyList(),
    val summary: ProjectionSummary? = null,
    val isLoading: Boolean = false
)
