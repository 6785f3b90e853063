/*
 * Holds one contribution suggestion, with all amounts in dollars, and renders it as a one-line
 * message.
 */
package com.albedor.util

/**
 * Immutable model representing a Boost‑Income nudge suggestion.
 */
data class IncomeNudgeResult(
    val addAmount: Double,
    val targetIncome: Double,
    val extraMonthlyGain: Double,
    val isStretch: Boolean
) {
    fun formattedMessage(): String {
        val stretchPrefix = if (isStretch) "Stretch" else "Now"
        return "$stretchPrefix: Add ${formatCurrency(addAmount)} → income may pass ${formatCurrency(targetIncome)} (~+${formatCurrency(extraMonthlyGain)}/mo)."
    }

    /**
     * Rounds to whole dollars with the default locale's grouping, so 1234.5 gives $1,235.
     */
    private fun formatCurrency(amount: Double): String = String.format("$%,.0f", amount)
}
