/*
 * Holds one savings projection in dollars and renders it as a nudge sentence.
 */
package com.albedor.util

data class ProjectionResult(
    val monthlyContribution: Double,
    val targetAmount: Double,
    val timeframeYears: Int,
    val projectedValue: Double,
    val totalContributions: Double,
    val projectedGrowth: Double,
) {
    /**
     * Rounds to whole dollars with grouping separators, so 200000.0 becomes "$200,000" under a
     * US-style default locale.
     */
    fun formattedMonthlyContribution(): String =
        String.format("$%,.0f", monthlyContribution)

    fun formattedTargetAmount(): String =
        String.format("$%,.0f", targetAmount)

    fun nudgeMessage(): String =
        "Invest ${formattedMonthlyContribution()}/month → you'll reach ${formattedTargetAmount()} in $timeframeYears years (projection based on past ROI, actual results may vary)"
}
